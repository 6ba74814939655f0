/*
 * Receives the headline item for a MicroBlogListPresenter, stores it as headlineData and redraws;
 * addStableItem then places that item first in the list.
 */
package u.a.b.a0.presenter;

import com.fentedex.news.data.BaseData;

import app.feed.DataCallback;

public class MicroBlogCommentsCallback implements DataCallback {
    public final MicroBlogListPresenter holder;

    public MicroBlogCommentsCallback(MicroBlogListPresenter holder) {
        this.holder = holder;
    }

    @Override
    public void onGetData(Object t) {
        BaseData h = (BaseData) t;
        holder.headlineData = h;
        holder.notifyDataChange();

        // refreshList runs after the presenter has been notified, so both steps see the new
        // headline.
        holder.view.refreshList();
    }

    @Override
    public void onFailure(Throwable e) {
    }
}
