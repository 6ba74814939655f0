/*
 * Binds one FollowLabelData entry as a podcast author card in a RecyclerView, on either the
 * category page or the subscribed page as isCategoryPage selects. bind fills in the title, compact
 * view count, cover and new-update hint. It also sets a click handler that reports the click,
 * opens the author page and marks the entry as seen. Only on the category page does bind also
 * attach an exposure report builder to the card.
 */
package app.podcast.view.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.base.exposure.view.ExConstraintLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.report.Report;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import subscription.SubscriptionManager;

public class FollowLabelViewHolder extends RecyclerView.ViewHolder {

    public final Activity activity;
    public final TextView titleView;
    public final TextView viewNumView;
    public final TextView updateHintView;
    public final CircleImageView coverView;
    public final ImageView listenFlagView;
    /**
     * Item from the last bind; the click listener reads this field at click time, so it acts on
     * whatever item the holder shows then.
     */
    public FollowLabelData data;
    public boolean isCategoryPage;

    public FollowLabelViewHolder(Activity activity, boolean isCategoryPage, @NonNull View itemView) {
        super(itemView);
        this.activity =  activity;
        this.isCategoryPage = isCategoryPage;

        titleView = itemView.findViewById(R.id.pod_title);
        coverView = itemView.findViewById(R.id.pod_img);
        listenFlagView = itemView.findViewById(R.id.pod_listen_flag);
        viewNumView = itemView.findViewById(R.id.pod_view_num);
        updateHintView = itemView.findViewById(R.id.update_hint);
    }

    /**
     * Takes an untyped list: an out-of-range index leaves the views unchanged, and any other
     * element is cast to FollowLabelData.
     */
    public void bind(List list, int index) {

        if (index >= list.size() || index < 0) {
            return;
        }

        data = (FollowLabelData) list.get(index);

        titleView.setText(data.name);
        String format = TextFormatter.formatCompactLong(data.viewNum);
        viewNumView.setText(format);

        // A count of 0 or less hides both the count and the listen flag.
        viewNumView.setVisibility(data.viewNum > 0 ? View.VISIBLE : View.GONE);
        listenFlagView.setVisibility(data.viewNum > 0 ? View.VISIBLE : View.GONE);

        // The click report uses action "10" and a refer of "podcast_category" or
        // "listen_subscribed_page"; the item view must be an ExConstraintLayout for the cast.
        itemView.setOnClickListener(v -> {
            Report.Builder builder = new Report.Builder();
            builder.itemId = data.id;
            builder.refer = isCategoryPage ? "podcast_category" : "listen_subscribed_page";
            builder.action = "10";
            builder.sourceType = "5";
            ((ExConstraintLayout)v).setViewReportBuilder(builder);

            PodcastAuthorActivity.start(activity, data.id);
            // isNew is cleared and the item passed to SubscriptionManager.addSubscription after
            // the author page starts; the hint is hidden right away, without a rebind.
            data.isNew = false;
            SubscriptionManager.addSubscription(data);
            updateHintView.setVisibility(View.GONE);
        });


        // The update hint never shows on the category page; elsewhere it follows isNew.
        updateHintView.setVisibility(isCategoryPage ? View.GONE : (data.isNew ? View.VISIBLE : View.GONE));

        // An empty or null logo shows the default image directly; otherwise ImageUtil loads the
        // logo with the same default as its error image.
        if (TextUtils.isEmpty(data.logo)) {
            coverView.setImageResource(R.drawable.ic_default);
        }
        else {
            ImageUtil.loadImageWithError(activity, data.logo, coverView, R.drawable.ic_default);
        }

        ExConstraintLayout exConstraintLayout = (ExConstraintLayout)itemView;
        // Only category-page items get an exposure builder here, carrying action "01" and the
        // title.
        if (isCategoryPage) {
            Report.Builder builder = new Report.Builder();
            builder.title = data.name;
            builder.itemId = data.id;
            builder.refer = "podcast_category";
            builder.action = "01";
            builder.sourceType = "5";
            exConstraintLayout.setViewReportBuilder(builder);
        }


    }
}
