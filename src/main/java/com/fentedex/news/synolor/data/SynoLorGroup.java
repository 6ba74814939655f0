package com.fentedex.news.synolor.data;

import com.fentedex.news.data.ListArticle;

import java.util.List;

/**
 * One subtitle group of a special coverage: its name and ids, its articles and whether more
 * articles can be read on the group's own page.
 */
public class SynoLorGroup {
    public String subtitleId;
    public String subtitleName;
    public String hashtagId;
    public boolean hasMore;
    public List<ListArticle> articles;
}
