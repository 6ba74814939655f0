package app.module.core.search.adapter;

import android.view.View;

import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchResultTextFor;
import com.fentedex.news.search.ui.SearchResultActivity;

import app.search.history.SearchHistoryUtils;

/**
 * The "search results for" row: opens the results of the typed text and keeps it as a recent
 * search.
 */
public final class SearchResultForClickListener implements View.OnClickListener {
    public final SearchResultTextFor data;

    public SearchResultForClickListener(SearchResultTextFor data) {
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        String name = data.getName();
        SearchResultActivity.start(view.getContext(), name);
        if (name != null && name.length() > 0) {
            SearchHistoryUtils.addTextHistory(new SearchAutoComplete(name, 0, null, null, 0, null));
        }
    }
}
