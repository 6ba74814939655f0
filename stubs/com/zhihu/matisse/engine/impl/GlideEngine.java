// Stand-in for Matisse (com.zhihu.android:matisse, the image picker), which Maven Central does not serve.
// The system picker used here draws its own thumbnails, so the engine is only carried along.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
