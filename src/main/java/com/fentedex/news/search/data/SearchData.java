package com.fentedex.news.search.data;

/**
 * One row of the search page; the view type picks its holder in SearchAdapter.
 */
public abstract class SearchData {
    public abstract int getViewType();
}
