package org.elteria.apkplug.framework;

/**
 * 使用普通主题的PluginActivity
 */
public class PluginNormalThemeActivity extends PluginActivity {
}
