/*
 * Applies a confirmed save or unsave from the more dialog. On success it flips the fragment's
 * isSaved flag, mirrors the change in the local favorite store keyed by content type and id, and
 * updates the checkbox and hint. It then shows either a one-time introduction screen or a toast,
 * and dismisses the dialog 600 ms later. The result-carrying onSuccess hands off to
 * FavoriteNotifier, and a failure shows a toast and dismisses at once.
 */
package app.detail.more;

import android.content.Intent;
import android.widget.Toast;

import com.fentedex.news.detailmore.FirstSaveActivity;
import com.fentedex.news.detailmore.MoreDialogFragment;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.dialog.CustomToast;
import favorite.FavoriteCallback;
import favorite.FavoriteManager;
import favorite.FavoriteNotifier;
import app.util.PrefsStore;

public class MoreSaveListener implements FavoriteCallback {
    public final MoreDialogFragment fragment;

    public MoreSaveListener(MoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // The flag flips only after the server call succeeds, so the new value is the opposite of
        // what was shown; for example, an unsaved item becomes saved and is added locally.
        fragment.isSaved = !fragment.isSaved;
        if (fragment.isSaved) {
            FavoriteManager.getInstance().addLocalFavorite(String.valueOf(fragment.contentType), fragment.contentId);
        } else {
            FavoriteManager.getInstance().removeLocalFavorite(String.valueOf(fragment.contentType), fragment.contentId);
        }
        fragment.savedCheck.setChecked(fragment.isSaved);
        if (fragment.isSaved) {
            fragment.savedHint.setText(fragment.saveLaterLayout.getResources().getString(R.string.remove_from_saved));
            // extraText holds the toast message used below.
            fragment.extraText = fragment.saveLaterLayout.getResources().getString(R.string.saved);
        } else {
            fragment.savedHint.setText(fragment.saveLaterLayout.getResources().getString(R.string.save_for_later));
            fragment.extraText = fragment.saveLaterLayout.getResources().getString(R.string.removed);
        }
        // The first save shows an introduction screen instead of a toast
        if (((PrefsStore) AppContext.prefsStore).getBoolean("firstSaved", true) && fragment.isSaved) {
            if (fragment.getActivity() != null) {
                fragment.startActivity(new Intent(fragment.getActivity(), FirstSaveActivity.class));
                fragment.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
            ((PrefsStore) AppContext.prefsStore).putBoolean("firstSaved", false);
        } else {
            if (fragment.getActivity() != null) {
                CustomToast.showNormalToast(fragment.getActivity(), fragment.extraText, Toast.LENGTH_SHORT).show();
            }
        }

        // The delay keeps the changed checkbox and toast on screen briefly before the dialog is
        // dismissed.
        fragment.saveLaterLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                MoreDialogFragment.dismissFragment(fragment);
            }
        }, 600);
    }

    @Override
    public void onSuccess(Object saveRes) {
        FavoriteNotifier.notifySuccess(this, saveRes);
    }

    @Override
    public void onFailure() {
        if (fragment.getActivity() != null) {
            CustomToast.makeText(fragment.getActivity(), fragment.getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
        MoreDialogFragment.dismissFragment(fragment);
    }
}
