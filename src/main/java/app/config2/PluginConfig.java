/*
 * Builds the plugin UI config URL under the CDN base URL.
 */
package app.config2;

import app.config.AppConfig;

public class PluginConfig {
    public static final String configPath = AppConfig.cdnBaseUrl+ "app/plugin/uibusconfig.json";
}
