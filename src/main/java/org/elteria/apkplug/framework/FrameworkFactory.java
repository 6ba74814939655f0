package org.elteria.apkplug.framework;

import android.content.Context;

import org.elteria.apkplug.frameworkImpl.FrameworkInstanceImpl;

/**
 * 插件框架的入口: start创建并初始化唯一的框架实例,之后getFramework返回它
 */
public final class FrameworkFactory {
    public static final FrameworkFactory instance = new FrameworkFactory();
    public volatile FrameworkInstance framework;

    public static FrameworkFactory getInstance() {
        return instance;
    }

    /**
     * Returns null until start has run.
     */
    public FrameworkInstance getFramework() {
        return framework;
    }

    public synchronized FrameworkInstance start(Context context) {
        if (framework == null) {
            FrameworkInstanceImpl impl = new FrameworkInstanceImpl();
            // Assigned before init, so the boot task started by the system bundle finds it.
            framework = impl;
            impl.init(context);
        }
        return framework;
    }
}
