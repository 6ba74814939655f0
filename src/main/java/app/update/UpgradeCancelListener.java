/*
 * Carries the updater, the version string built from the latest version and the fetched version
 * data for the upgrade dialog's callback.
 */
package app.update;

import com.fentedex.news.data.VersionData;
import com.fentedex.news.update.UpgradeVersionDialog;

public class UpgradeCancelListener implements UpgradeVersionDialog.UpgradeCallback {
    public final AppUpdater updater;
    public final String versionText;
    public final VersionData versionData;

    public UpgradeCancelListener(AppUpdater updater, String versionText, VersionData versionData) {
        this.updater = updater;
        this.versionText = versionText;
        this.versionData = versionData;
    }

}
