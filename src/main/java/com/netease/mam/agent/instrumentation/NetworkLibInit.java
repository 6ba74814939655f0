/*
 * Loads the native library once, when the class is first used, and records whether it loaded.
 * Hooks are only installed through native code when that load succeeded.
 */
package com.netease.mam.agent.instrumentation;

import com.netease.mam.agent.util.Logger2;

/**
 * Description:加载so库
 *
 */
public class NetworkLibInit {

    public static final String TAG = "napmcore";
    public static boolean isLoadLibrary = false;

    static {
        try {
            // A missing library is logged instead of thrown, leaving the flag false.
            System.loadLibrary(TAG);
            isLoadLibrary = true;
        } catch (UnsatisfiedLinkError e) {
            Logger2.info(TAG + ",Nativie library not found! Please copy " + TAG + ".so into your project");
            isLoadLibrary = false;
        } catch (Throwable e) {
            isLoadLibrary = false;
            Logger2.info("Failed to load library " + TAG + ": " + e.getMessage());
        }
    }

    public static boolean isSupportElfHook() {
        return isLoadLibrary;
    }

    public int setHook(int sdk_version) {
        // Returns 0 without calling native code when the library did not load; otherwise returns
        // the native result.
        return isLoadLibrary ? setHookImpl(sdk_version) : 0;
    }

    public native int setHookImpl(int sdk_version);
}
