// Stand-in for Matisse (com.zhihu.android:matisse, the image picker), which Maven Central does not serve.
// Filters are collected by the creator; the system picker used here offers no hook to apply them.
package com.zhihu.matisse.filter;

public abstract class Filter {
}
