package app.ui.group;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.TribesBean;
import com.news.publication.ui.SelectTribeActivity;

import java.util.Iterator;
import java.util.List;

import app.country.CountryManager;
import app.support.StringConcat;

/**
 * A tapped tribe is saved to the front of the history (at most 10, per language) and handed back
 * to the caller as "RESULT".
 */
public final class TribeClickListener<T> implements BaseSimpleAdapter.OnItemClickListener<T> {
    public final SelectTribeActivity activity;

    public TribeClickListener(SelectTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(T item) {
        select(activity, (TribesBean) item);
    }

    /**
     * Also used for rows of the default list. The key is the one SelectTribeActivity.TribeHistory
     * reads.
     */
    public static void select(SelectTribeActivity activity, TribesBean tribe) {
        List<TribesBean> history = SelectTribeActivity.companion.loadHistory();
        Iterator<TribesBean> iterator = history.iterator();
        while (iterator.hasNext()) {
            TribesBean saved = iterator.next();
            if (saved.getId() != null && saved.getId().equals(tribe.getId())) {
                iterator.remove();
                break;
            }
        }
        history.add(0, tribe);
        if (history.size() > 10) {
            history = history.subList(0, 10);
        }
        StringConcat.putString("tribe_history_" + CountryManager.getSavedLanguage(), new Gson().toJson(history));
        Intent intent = activity.getIntent();
        intent.putExtra("RESULT", tribe);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
