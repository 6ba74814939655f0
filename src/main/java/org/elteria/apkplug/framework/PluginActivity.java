package org.elteria.apkplug.framework;

import android.app.Activity;

/**
 * 宿主中登记的承载插件界面的Activity
 */
public class PluginActivity extends Activity {
}
