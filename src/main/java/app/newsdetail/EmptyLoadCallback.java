/*
 * A ReportManager.ReportCallback that ignores the holder it is given and does nothing on success
 * or failure.
 */
package app.newsdetail;

import com.fentedex.news.newsdetail.NewsDetailAdapter;

import app.detail.more.ReportManager;

public class EmptyLoadCallback implements ReportManager.ReportCallback {
    public EmptyLoadCallback(NewsDetailAdapter.CopyrightViewHolder holder) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
