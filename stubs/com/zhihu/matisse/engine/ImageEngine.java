// Stand-in for Matisse (com.zhihu.android:matisse, the image picker), which Maven Central does not serve.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
