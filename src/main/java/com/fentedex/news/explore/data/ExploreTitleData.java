package com.fentedex.news.explore.data;

import com.fentedex.news.data.BaseData;

import java.util.Objects;

/**
 * Section title row (type 1) of the explore page. Equal when the titles are equal, so list
 * diffing keeps the row.
 */
public class ExploreTitleData extends BaseData {
    public final String title;

    public ExploreTitleData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        return title == null ? "" : title;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExploreTitleData)) {
            return false;
        }
        return Objects.equals(title, ((ExploreTitleData) o).title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(title);
    }
}
