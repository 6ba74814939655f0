package unnamed;

import android.view.View;

import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.ui.SearchResultActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.search.history.SearchHistoryChangedEvent;
import app.search.history.SearchHistoryUtils;
import app.util.CachePrefs;
import app.util.RxBus;

/**
 * A text row of the search page. Code 0 is the delete button of a recent text: it drops every
 * stored text of that name. Code 1 is the row: it opens the results of the text and keeps the
 * text as the newest recent search.
 */
public final class SearchTextClickListener implements View.OnClickListener {
    public final int code;
    public final SearchAutoComplete data;

    public SearchTextClickListener(int code, SearchAutoComplete data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if (code == 0) {
            List<SearchAutoComplete> kept = new ArrayList<>();
            for (SearchAutoComplete item : SearchHistoryUtils.getTextHistory()) {
                if (item.getName() == null || !item.getName().equals(data.getName())) {
                    kept.add(item);
                }
            }
            CachePrefs.getNewsPrefs().edit().putString("search_text_history", new Gson().toJson(kept)).apply();
            RxBus.Holder.instance.post(new SearchHistoryChangedEvent());
        } else {
            SearchResultActivity.start(view.getContext(), data.getName());
            SearchHistoryUtils.addTextHistory(data);
        }
    }
}
