/*
 * Applies a confirmed save or unsave from the report dialog. It flips the dialog's isSaved flag,
 * records the change in the local favorite store under the content type and id, and refreshes the
 * checkbox and hint text. It then either opens the first-save introduction once or shows a toast,
 * and dismisses the dialog 600 ms later. A failure shows a toast and dismisses immediately.
 */
package app.detail.more;

import android.content.Intent;
import android.widget.Toast;

import com.fentedex.news.detailmore.FirstSaveActivity;
import com.fentedex.news.detailmore.ReportDialog;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.dialog.CustomToast;
import favorite.FavoriteCallback;
import favorite.FavoriteManager;
import favorite.FavoriteNotifier;
import app.util.PrefsStore;

public class ReportSaveListener implements FavoriteCallback {
    public final ReportDialog dialog;

    public ReportSaveListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.isSaved = !dialog.isSaved;
        if (dialog.isSaved) {
            FavoriteManager.getInstance().addLocalFavorite(String.valueOf(dialog.contentType), dialog.contentId);
        } else {
            FavoriteManager.getInstance().removeLocalFavorite(String.valueOf(dialog.contentType), dialog.contentId);
        }
        dialog.savedCheck.setChecked(dialog.isSaved);
        if (dialog.isSaved) {
            dialog.savedHint.setText(dialog.saveLaterLayout.getResources().getString(R.string.remove_from_saved));
            // sourceId is reused here to hold the toast text, saved or removed, that is shown
            // further down.
            dialog.sourceId = dialog.saveLaterLayout.getResources().getString(R.string.saved);
        } else {
            dialog.savedHint.setText(dialog.saveLaterLayout.getResources().getString(R.string.save_for_later));
            dialog.sourceId = dialog.saveLaterLayout.getResources().getString(R.string.removed);
        }

        // The first save shows an introduction screen instead of a toast
        if (((PrefsStore) AppContext.prefsStore).getBoolean("firstSaved", true) && dialog.isSaved) {
            // Without an activity the screen is skipped, but the flag is still cleared, so the
            // introduction never shows later.
            if (dialog.getActivity() != null) {
                dialog.startActivity(new Intent(dialog.getActivity(), FirstSaveActivity.class));
                dialog.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
            ((PrefsStore) AppContext.prefsStore).putBoolean("firstSaved", false);
        } else {
            if (dialog.getActivity() != null) {
                CustomToast.showNormalToast(dialog.getActivity(), dialog.sourceId, Toast.LENGTH_SHORT).show();
            }
        }
        // The delay keeps the updated checkbox and toast on screen briefly before the dialog
        // closes.
        dialog.saveLaterLayout.postDelayed(() -> dialog.dismiss(), 600);
    }

    @Override
    public void onSuccess(Object saveRes) {
        FavoriteNotifier.notifySuccess(this, saveRes);
    }

    @Override
    public void onFailure() {
        if (dialog.getActivity() != null) {
            CustomToast.makeText(dialog.getActivity(), dialog.getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
