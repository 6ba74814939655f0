/*
 * Click listener that opens the tribe home page for the given tribe from a micro blog detail
 * fragment, then reports an analytics event for the tap.
 */
package app.microblog.listener;

import android.view.View;

import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;

import app.identity.NewsUtils;
import app.report.Report;

public class TribeClickListener implements View.OnClickListener {

    public final MicroBlogDetailFragment fragment;
    public final TribeInfo tribeInfo;

    public TribeClickListener(MicroBlogDetailFragment fragment, TribeInfo tribeInfo) {
        this.fragment = fragment;
        this.tribeInfo = tribeInfo;
    }

    @Override
    public void onClick(View v) {
        TribeHomePageActivity.start(fragment.getContext(), tribeInfo.id);
        // The report reuses the tribe id as the item id, so the logged event names the same tribe
        // that was opened.
        Report.Builder builder = new Report.Builder();
        builder.itemId = tribeInfo.id;
        // source type.
        builder.sourceType = "11";
        // name of tap action.
        builder.action = "open_tribe_page";
        // where it comes from.
        builder.refer = "microblog_detail";
        NewsUtils.reportNewsEvent(builder.build());
    }
}
