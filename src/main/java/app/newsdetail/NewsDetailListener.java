/*
 * ScrollTopChecker.ScrollHost that only keeps a reference to the detail activity and adds no
 * behaviour.
 */
package app.newsdetail;

import com.fentedex.news.newsdetail.NewsDetailActivity;

import news.detail.view.ScrollTopChecker;

public class NewsDetailListener implements ScrollTopChecker.ScrollHost {

    public final NewsDetailActivity activity;

    public NewsDetailListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

}
