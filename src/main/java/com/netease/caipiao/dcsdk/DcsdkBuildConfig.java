package com.netease.caipiao.dcsdk;

/**
 * Build switches of the collection SDK: the circle (on-screen view picking) tool, the monkey
 * event recorder and React Native page support are all left out of this build.
 */
public final class DcsdkBuildConfig {
    public static final boolean circleSwitchOn = false;
    public static final boolean monkeySwitchOn = false;
    public static final boolean compatRN = false;

    private DcsdkBuildConfig() {
    }
}
