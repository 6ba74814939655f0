/*
 * Holds one activity's full class name, launch mode and theme, with its owning ActivityTable; a
 * theme of -1 means none declared.
 */
package org.elteria.apkplug.frameworkImpl;

/**
 * activity信息
 *
 *
 */
public final class ActivityRecord {
    public final ActivityTable activityTable;

    public String name; // activity的完整类名
    public int launchMode;    
    public int theme;

    public ActivityRecord(ActivityTable activityTable){
        this.activityTable = activityTable;
        this.theme = -1;
    }
}
