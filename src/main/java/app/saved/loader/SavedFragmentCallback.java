package app.saved.loader;

import android.widget.Toast;

import com.fentedex.news.saved.SavedFragment;
import com.transsnet.news.more.ngblog.R;

import app.dialog.CustomToast;
import app.network.ResponseListener;

/**
 * Result of deleting the selected saved articles: removes them from the list, or tells the user
 * the delete failed.
 */
public class SavedFragmentCallback implements ResponseListener {
    public final SavedFragment fragment;

    public SavedFragmentCallback(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.getActivity() == null) {
            return;
        }
        SavedFragment.deleteSelected(fragment);
    }

    @Override
    public void onFailure() {
        if (fragment.getActivity() == null) {
            return;
        }
        CustomToast.showNormalToast(fragment.getActivity(), fragment.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
    }
}
