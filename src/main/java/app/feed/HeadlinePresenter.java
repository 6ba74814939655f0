/*
 * Article list presenter for a headline category, backed by HeadlineRepositoryImpl. It adds no
 * mid-list refresh item, reports no headline, adds common items only to full pages, and shows the
 * refresh indicator before delegating each refresh.
 */
package app.feed;

import com.fentedex.news.data.BaseData;

import java.util.List;

public class HeadlinePresenter extends ArticleListPresenter<FollowMarkerModel> {


    public HeadlinePresenter(FeedView view, String category) {
        super(view, new HeadlineRepositoryImpl(category), category);
    }

    @Override
    public void addCommonItem(List<BaseData> list) {
        // 20 is the page size HeadlineRepositoryImpl requests, so a short page, such as a last
        // page of 12 items, gets no common item.
        if (list.size() < 20) {
            return;
        }
        super.addCommonItem(list);
    }

    @Override
    public void addStableItem(List<BaseData> list) {
        super.addStableItem(list);
    }

    @Override
    public void addMidRefresh(int autoIndex) {
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public void refresh() {
        view.setRefreshing(true);
        super.refresh();
    }
}
