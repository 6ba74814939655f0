/*
 * Decides what to show after the remote version config arrives by comparing the server's minimum
 * and latest versions with the installed version name. A minimum above the installed version opens
 * a non-cancelable dialog whose positive button opens the download URL. A newer latest version
 * opens an upgrade dialog of description lines unless an equal or newer one was dismissed.
 * Otherwise an optional no-update toast appears through the static latestToast, which is shared
 * with VersionCheckCallback.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fentedex.news.data.Version;
import com.fentedex.news.data.VersionData;
import com.fentedex.news.update.UpgradeVersionDialog;
import com.transsnet.news.more.ngblog.R;

import java.util.Arrays;
import java.util.List;

import app.context.AppContext;
import app.config.ChannelInfo;
import app.util.PrefsStore;
import app.offline.select.AppUtils;

public class AppUpdater {
    public static Toast latestToast;
    @NonNull
    public final Activity activity;
    public final boolean forceUpdate;
    public final boolean showToast;
    public AlertDialog updateDialog;
    /**
     * Checked by the positive-button handler; while it is true, clicks are ignored.
     */
    public volatile boolean downloading;

    public AppUpdater(@NonNull Activity activity, boolean showToast, boolean forceUpdate) {
        new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.showToast = showToast;
        this.forceUpdate = forceUpdate;
    }

    public static void checkVersion(AppUpdater updater, VersionData data) {
        if (data == null) {
            return;
        }
        // The minor version acts as the mandatory threshold; it is built before forceUpdate
        // rewrites updateType, so it keeps the server's original type.
        Version version = new Version(data.minorVer, data.updateType);
        if (updater.forceUpdate) {
            // Forcing only rewrites updateType on the shared data object, which printVersion and
            // the dialog listeners then see.
            data.updateType = 1;
        }
        Version printVersion = new Version(data.version, data.updateType);
        Version currentVersion = new Version(ChannelInfo.getVersionName(), 0);
        if (version.compareTo(currentVersion) > 0) {
            if (!updater.activity.isFinishing()) {
                // The message embeds the latest version string, not the minimum one.
                String forceupdate = updater.activity.getString(R.string.force_update, data.version);
                updater.updateDialog = new AlertDialog.Builder(updater.activity)
                        .setMessage(forceupdate)
                        .setPositiveButton(updater.activity.getString(R.string.update_now), new IgnoreClickListener(updater))
                        .setNegativeButton(R.string.exit, new ExitClickListener(updater))
                        .setCancelable(false)
                        .create();
                // The show listener replaces the positive button's click handler, so a tap opens
                // the URL without the dialog closing.
                updater.updateDialog.setOnShowListener(new UpdateDialogShowListener(updater, data));
                updater.updateDialog.setCanceledOnTouchOutside(false);
                updater.updateDialog.show();
            }
        } else if (printVersion.compareTo(currentVersion) > 0) {
            String cancelVersion = ((PrefsStore) AppContext.prefsStore).getString("cancelVersion", null);
            String string = printVersion.getString();
            if (cancelVersion != null) {
                // Example: with cancelVersion 2.5 and a new version 2.4, both 2>=2 and 5>=4 hold,
                // so nothing is shown; 3.1 against 2.9 still prompts because 1<9. Both strings
                // need at least two numeric dot-separated parts.
                String[] cancel = cancelVersion.split("\\.");
                String[] print = string.split("\\.");
                // Skip when the user already dismissed this version or a newer one
                if (Integer.parseInt(cancel[0]) >= Integer.parseInt(print[0]) && Integer.parseInt(cancel[1]) >= Integer.parseInt(print[1])) {
                    return;
                }
            }
            if (!updater.activity.isFinishing()) {
                if (!TextUtils.isEmpty(data.desc)) {
                    List<String> upgradeTitleList = Arrays.asList(data.desc.split("\\n"));
                    UpgradeVersionDialog upgradeVersionDialog = new UpgradeVersionDialog(updater.activity, upgradeTitleList);
                    upgradeVersionDialog.callback = new UpgradeCancelListener(updater, string, data);
                    upgradeVersionDialog.show();
                }
            }
        } else {
            if (updater.showToast) {
                if (latestToast != null) {
                    latestToast.cancel();
                }
                latestToast = AppUtils.showToast(updater.activity.getString(R.string.no_update));
            }
        }
    }

    /**
     * Returns false when parsing or starting the view activity throws, for example when no app
     * handles the URL; NEW_TASK is needed because the context may be the application context.
     */
    public static boolean openUrl(AppUpdater updater, Context context, String url) {
        boolean br = true;
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            br = false;
        }
        return br;
    }
}
