/*
 * A search-list entry that wraps a list of autocomplete people and reports view type 0. Its
 * equality and hash code depend only on that list.
 */
package com.fentedex.news.search.data;

import java.util.ArrayList;

public class RecentSearchPeople extends SearchData {
    public ArrayList<SearchAutoComplete> peoples = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never compares equal to a
        // RecentSearchPeople.
        if (o == null || RecentSearchPeople.class != o.getClass()) {
            return false;
        }
        RecentSearchPeople that = (RecentSearchPeople) o;
        return this.peoples != null ? this.peoples.equals(that.peoples) :
                that.peoples == null;
    }

    @Override
    public int hashCode() {
        return peoples != null ? peoples.hashCode() : 0;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
