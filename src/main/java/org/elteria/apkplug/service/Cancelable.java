package org.elteria.apkplug.service;

public interface Cancelable {
    void cancel();
}
