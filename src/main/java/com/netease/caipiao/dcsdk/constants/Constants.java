package com.netease.caipiao.dcsdk.constants;

/**
 * Values of the collection SDK's configuration switches.
 */
public final class Constants {
    /**
     * Snapshot mode 0 takes no page snapshots.
     */
    public static final int SNAPSHOT_MODE_DISABLE = 0;
    /**
     * Static collection uses the view paths known at start; dynamic collection follows the
     * configuration fetched at run time.
     */
    public static final int COLLECT_MODE_STATIC = 0;
    public static final int COLLECT_MODE_DYNAMIC = 1;

    private Constants() {
    }
}
