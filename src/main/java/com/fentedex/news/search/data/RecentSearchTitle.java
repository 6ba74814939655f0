package com.fentedex.news.search.data;

/**
 * Header row above the recent searches. It has no fields, so any two are equal.
 */
public class RecentSearchTitle extends SearchData {
    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == RecentSearchTitle.class;
    }

    @Override
    public int hashCode() {
        return 5;
    }
}
