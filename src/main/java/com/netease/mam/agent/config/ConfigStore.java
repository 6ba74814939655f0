/*
 * Links fetched config and local storage. loadConfig reads the "napm" preferences, writeConfig
 * persists a ConfigData there, and fetchConfigAsync fetches on a background thread, saves the
 * result and pushes the sampling rate into AgentConfig. Stored values are tied to the app version
 * code, so an app update wipes them.
 */
package com.netease.mam.agent.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.util.ConnectionUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Config data storage
 */
public class ConfigStore {
    /**
     * A stored version that differs from the current code clears the file and returns connected
     * true; this includes the -1 default on first run. The sampling rate is read before the clear,
     * so the old value still comes back.
     */
    public static ConfigData loadConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("napm", Context.MODE_PRIVATE);

        int version = preferences.getInt("appversion", -1);
        int currentVersion = getVersionCode(context);
        int errorStackSampling = preferences.getInt("errorStackSamplingRate", 0);

        ConfigData configData = new ConfigData();
        configData.setErrorStackSamplingRate(errorStackSampling);

        if (version != currentVersion) {
            // 版本变了，清除自定义的数据
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear().apply();

            configData.setConnected(true);
            return configData;
        }

        configData.setConnected(preferences.getBoolean("isconnect", true));
        return configData;
    }

    public static void saveConfig(final Context context, final ConfigData configData) {
        writeConfig(context, configData);

    }

    public static void applyConfig(AgentConfig config, ConfigData configData) {
        applyToAgentConfig(config, configData);
    }

    /**
     * Returns 0 when the package lookup fails; 0 never matches the -1 default, so loadConfig still
     * sees a version change.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    public static void writeConfig(Context context, ConfigData configData) {
        if (configData == null){
            return;
        }
        // Nothing is written while the network is unavailable, so the previously stored values
        // stay.
        if (!ConnectionUtil.isNetworkAvailable(context)){
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("napm", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("appversion",getVersionCode(context));
        edit.putBoolean("isconnect",configData.isConnected());
        edit.putInt("errorStackSamplingRate",configData.getErrorStackSamplingRate());
        edit.apply();
    }

    public static void fetchConfigAsync(final Context context, final AgentConfig config) {
        // Each call gets a fresh single-thread executor; shutdown right after submit lets the
        // queued task finish and then frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ConfigFetcher configFetcher = new ConfigFetcher(config);
                ConfigData configData  = configFetcher.fetchConfig();
                // Passing a null result is fine here, because writeConfig returns early on null.
                saveConfig(context, configData);
                if (configData != null) {
                    applyConfig(config, configData);
                }

            }
        });
        executor.shutdown();
    }

    public static void applyToAgentConfig(AgentConfig config, ConfigData configData) {
        config.setErrorStackSampleRate(configData.getErrorStackSamplingRate());
    }
}
