/*
 * Reacts to app bar movement on the podcast detail screen in two ways. It fades in the title bar's
 * background as the header collapses, with the alpha taken from the scrolled distance relative to
 * the header's height. It also sends an impression report for each visible recommended podcast
 * row. A view tag marks rows already reported, so each row view reports once.
 */
package listening.audio.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.report.Report;
import app.core.news.IdRes;

public final class PodcastAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final PodcastDetailActivity activity;

    public PodcastAppBarOffsetListener(PodcastDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int offset) {
        ConstraintLayout constraintLayout = (ConstraintLayout) activity.findViewCached(IdRes.constraintLayout);
        // The offset is 0 when fully expanded and negative while collapsing, so negating it gives
        // the scrolled distance. For example, offset -150 over a 300 px header gives 0.5, which
        // becomes alpha 127 after clamping to 0..255 over the fixed color 75, 56, 51.
        float percent = (float) -offset / constraintLayout.getHeight();
        ((LinearLayout) activity.findViewCached(IdRes.titleBar))
                .setBackgroundColor(Color.argb(MathUtils.clamp((int) (percent * 255), 0, 255), 75, 56, 51));

        // One Rect is reused for every child's visibility test.
        Rect result = new Rect();
        RecyclerView recyclerView = (RecyclerView) activity.findViewCached(IdRes.recommendRecyclerView);
        int childCount = recyclerView.getChildCount();

        // Only the RecyclerView's attached children are walked, meaning the rows currently laid
        // out, not every adapter item.
        for (int index = 0; index < childCount; index++) {
            View child = ((RecyclerView) activity.findViewCached(IdRes.recommendRecyclerView)).getChildAt(index);
            // getLocalVisibleRect returns false when no part of the child is visible, so
            // off-screen rows are skipped.
            if (child != null && child.getLocalVisibleRect(result)) {
                Object data = child.getTag();
                if (data instanceof PodcastData) {
                    // each visible recommendation is reported only once
                    Object report = child.getTag(R.id.list_recommend_report_status);
                    // A missing tag counts as not yet reported.
                    if (report == null) {
                        report = false;
                    }

                    // A tag that is not a Boolean is also treated as not reported.
                    if (!(report instanceof Boolean) || !((Boolean) report).booleanValue()) {
                        Report.Builder builder = new Report.Builder();
                        builder.itemId = ((PodcastData) data).getId();
                        builder.sourceType = "5";
                        builder.action = "01";
                        builder.refer = "recommend_list";
                        NewsUtils.reportNewsEvent(builder.build());
                        // Marking the view after reporting stops later offset changes from sending
                        // the same impression again.
                        child.setTag(R.id.list_recommend_report_status, Boolean.valueOf(true));
                    }
                }
            }
        }

    }
}
