/*
 * Reacts to the result of a history deletion stream. Each emitted count shows a short toast built
 * from the cnt_delete string, then clears the fragment's checked items, refreshes its delete label
 * and reloads the history list. An error shows the failed_delete toast and leaves the selection
 * and list untouched.
 */
package app.history;

import android.widget.Toast;

import com.fentedex.news.history.HistoryFragment;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.dialog.CustomToast;
import app.util2.TextFormatter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DeleteObserver implements Observer<Integer> {

    public final HistoryFragment fragment;

    public DeleteObserver(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Integer integer) {
        String formatStr = TextFormatter.getFormattedString(
                AppContext.AppContext, R.string.cnt_delete, integer);
        CustomToast.showNormalToast(fragment.getContext(), formatStr, Toast.LENGTH_SHORT).show();
        // The selection is cleared first so that updateDeleteText and loadHistory both see an
        // empty checked set.
        fragment.checkedItems.clear();
        fragment.updateDeleteText();
        fragment.loadHistory();
    }

    @Override
    public void onError(Throwable e) {
        CustomToast.showNormalToast(fragment.getContext(),
                AppContext.AppContext.getString(R.string.failed_delete), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
