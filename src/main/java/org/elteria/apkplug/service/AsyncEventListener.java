package org.elteria.apkplug.service;

public interface AsyncEventListener {
    void onFinish(int resultCode);

    void onProgress(int size, int total);
}
