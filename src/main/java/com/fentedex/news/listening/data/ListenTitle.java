package com.fentedex.news.listening.data;

import com.fentedex.news.data.BaseData;

/**
 * Section title row (type 5) of the listening home.
 */
public class ListenTitle extends BaseData {
    public String title;

    public ListenTitle(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return 5;
    }
}
