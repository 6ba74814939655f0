package app.core.news.vskit.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.report.Report;
import app.identity.NewsUtils;

/**
 * One card of the short-video strip: a video (type 0) or the trailing "more videos" card (type 1).
 */
public class VskitFeedHolder extends RecyclerView.ViewHolder {

    public final String source;
    public final Fragment fragment;
    public final int type;
    public final String pageName;

    public final ImageView coverImage;
    public final View maskView;
    public final TextView titleText;
    public final View countLayout;
    public final TextView viewCountText;
    public final TextView likeCountText;
    public final View moreView;

    public VskitFeedHolder(String source, Fragment fragment, @NonNull View itemView, int type) {
        super(itemView);
        this.source = source;
        this.fragment = fragment;
        this.type = type;
        this.pageName = source;
        coverImage = itemView.findViewById(R.id.lannetro_feed_cover);
        maskView = itemView.findViewById(R.id.lannetro_feed_mask);
        titleText = itemView.findViewById(R.id.lannetro_feed_title);
        countLayout = itemView.findViewById(R.id.lannetro_feed_count_layout);
        viewCountText = itemView.findViewById(R.id.lannetro_feed_view_count);
        likeCountText = itemView.findViewById(R.id.lannetro_feed_like_count);
        moreView = itemView.findViewById(R.id.lannetro_feed_more);
    }

    /**
     * Reports the click and opens the short-video player on the strip's videos at the clicked one.
     */
    public void onItemClick(int position, ListVideo video, List<ListVideo> videos, View view) {
        Report.Builder builder = new Report.Builder();
        builder.itemId = video.id;
        builder.sourceType = "1";
        builder.action = "click";
        builder.refer = source;
        NewsUtils.reportNewsEvent(builder.build());
        LannetroDetailsActivity.launch(view.getContext(), new ArrayList<>(videos), position);
    }
}
