package com.fentedex.news.search.data;

/**
 * Header row above the hot searches. It has no fields, so any two are equal.
 */
public class HotSearchTitle extends SearchData {
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == HotSearchTitle.class;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
