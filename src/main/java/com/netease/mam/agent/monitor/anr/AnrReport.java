/*
 * Data holder for one ANR event, filled through setters by AnrHelper.buildAnrRecord and turned
 * into a flat JSON object by toJson. Every value is written as a string. Null or empty text fields
 * become empty strings, except the four disk and SD card fields, which pass through unchanged.
 */
package com.netease.mam.agent.monitor.anr;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data for ANR
 */
public class AnrReport {

    /**
     * JSON key names read by toJson; changing one changes the name of the uploaded field.
     */
    public static final String CHANNEL_KEY = "channel";
    public static final String PACKAGE_NAME_KEY = "packageName";
    public static final String PHONE_MODEL_KEY = "phoneModel";
    public static final String SYSTEM_VERSION_KEY = "systemVersion";
    public static final String IMEI_KEY = "IMEI";
    public static final String ANR_TIME_KEY = "anrTime";
    public static final String STACK_KEY = "stack";
    public static final String USER_TAG_KEY = "userTag";
    public static final String LAUNCH_TIME_KEY = "launchTime";
    public static final String MEMORY_KEY = "memory";
    public static final String DISK_KEY = "disk";
    public static final String SD_CARD_KEY = "sdCard";
    public static final String DISK_RATIO_KEY = "diskRatio";
    public static final String SD_CARD_RATIO_KEY = "sdCardRatio";
    public static final String SYSTEM_LOG_KEY = "systemLog";
    public static final String MEMORY_RATIO_KEY = "memoryRatio";
    public static final String CPU_KEY = "cpu";
    public static final String USER_NAME_KEY = "userName";

    public String channel;
    public String packageName;
    public String phoneModel;
    public String systemVersion;
    public String imei;
    /**
     * Epoch milliseconds, set from System.currentTimeMillis when the report is built.
     */
    public long anrTime;
    /**
     * Already flattened by AnrHelper, with newlines replaced by pipes.
     */
    public String stack;
    public String systemLog;
    public String userTag;
    public String memory;
    public String memoryRatio;
    public String cpu;
    public String disk;
    public String diskRatio;
    public String sdCard;
    public String sdCardRatio;
    public long launchTime; // 本次App启动的时间戳
    public String userName; //设置的用户名

    /**
     * Treats null and empty alike, so a value never reaches the JSON as null through this path.
     */
    public static String nullToEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        return text;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {

            object.put(USER_TAG_KEY, nullToEmpty(userTag));
            // String.valueOf of a long is never empty, so an unset time is sent as "0" rather than
            // dropped.
            object.put(LAUNCH_TIME_KEY,nullToEmpty(String.valueOf(launchTime)));
            object.put(ANR_TIME_KEY,nullToEmpty(String.valueOf(anrTime)));
            object.put(PACKAGE_NAME_KEY,nullToEmpty(packageName));
            object.put(PHONE_MODEL_KEY,nullToEmpty(phoneModel));
            object.put(SYSTEM_VERSION_KEY,nullToEmpty(systemVersion));
            object.put(USER_NAME_KEY,nullToEmpty(userName));
            object.put(MEMORY_KEY,nullToEmpty(memory));
            object.put(MEMORY_RATIO_KEY,nullToEmpty(memoryRatio));
            object.put(CPU_KEY,nullToEmpty(cpu));
            object.put(CHANNEL_KEY,nullToEmpty(channel));
            // These four skip nullToEmpty; with Android's org.json, putting null removes the key,
            // so missing disk data leaves the key out.
            object.put(DISK_KEY, disk);
            object.put(DISK_RATIO_KEY, diskRatio);
            object.put(SD_CARD_KEY, sdCard);
            object.put(SD_CARD_RATIO_KEY, sdCardRatio);
            object.put(STACK_KEY,nullToEmpty(stack));
            object.put(SYSTEM_LOG_KEY,nullToEmpty(systemLog));

        } catch (JSONException e) {
            // Any exception is printed and the object built so far is still serialized, so the
            // method always returns a JSON string.
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Setters assign without validation; buildAnrRecord may pass null, which toJson handles field
     * by field.
     */
    public void setDisk(String disk) {
        this.disk = disk;
    }

    public void setDiskRatio(String diskRatio) {
        this.diskRatio = diskRatio;
    }

    public void setSdCard(String sdCard) {
        this.sdCard = sdCard;
    }

    public void setSdCardRatio(String sdCardRatio) {
        this.sdCardRatio = sdCardRatio;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAnrTime(long anrTime) {
        this.anrTime = anrTime;
    }

    /**
     * Expected to hold pipe-joined text; a multi-line stack would still serialize, because JSON
     * escapes the newlines.
     */
    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setSystemLog(String systemLog) {
        this.systemLog = systemLog;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setMemoryRatio(String memoryRatio) {
        this.memoryRatio = memoryRatio;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    /**
     * Getters return the raw fields, so unlike toJson they can return null.
     */
    public String getChannel() {
        return channel;
    }


    public String getPackageName() {
        return packageName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Stays 0 until setAnrTime is called.
     */
    public long getAnrTime() {
        return anrTime;
    }

    public String getStack() {
        return stack;
    }

    public String getSystemLog() {
        return systemLog;
    }

    /**
     * Stays 0 until setLaunchTime is called; toJson still sends it as "0".
     */
    public long getLaunchTime() {
        return launchTime;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getMemory() {
        return memory;
    }

    public String getMemoryRatio() {
        return memoryRatio;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDisk() {
        return disk;
    }

    public String getDiskRatio() {
        return diskRatio;
    }

    public String getSdCard() {
        return sdCard;
    }

    public String getSdCardRatio() {
        return sdCardRatio;
    }

    /**
     * Not null-normalized; toJson turns a null user name into an empty string.
     */
    public String getUserName() {
        return userName;
    }
}
