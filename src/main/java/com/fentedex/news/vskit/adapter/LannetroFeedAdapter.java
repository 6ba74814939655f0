/*
 * Shows a list of video cards followed by one trailing "more videos" card. The list arrives
 * through the public videos field, and there are no rows while it is null. getItemViewType marks
 * the last row as type 1, and onCreateViewHolder passes that type into each VskitFeedHolder.
 * onBindViewHolder reads it back to fill either the more card or a video card with title, counts,
 * cover and an exposure report. Payload binds refresh only the view and like counts.
 */
package com.fentedex.news.vskit.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.widget.base.exposure.view.ExCardView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.report.Report;
import app.util.ImageUtil;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;
import app.core.news.vskit.holder.MoreVideoClickListener;
import app.core.news.vskit.holder.VskitFeedHolder;

public class LannetroFeedAdapter extends RecyclerView.Adapter {

    /**
     * Assigned from outside after construction. Null means no rows at all, not even the more card.
     */
    public List<ListVideo> videos;
    public Fragment fragment;
    public String source;

    public LannetroFeedAdapter(Fragment fragment, String source) {
        this.fragment = fragment;
        this.source = source;
    }


    @Override
    public int getItemCount() {

        // Videos plus the more card. Example: 5 videos give 6 rows, with the card at position 5.
        return videos == null ? 0 : videos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VskitFeedHolder feedHolder = (VskitFeedHolder) holder;
        List<ListVideo> videos = this.videos;
        // The holder's type was fixed in onCreateViewHolder from getItemViewType, so it matches
        // the last-row check.
        if (feedHolder.type == 1) {
            // last item: "more videos" entry
            feedHolder.maskView.setVisibility(View.GONE);
            feedHolder.likeCountText.setVisibility(View.GONE);
            feedHolder.countLayout.setVisibility(View.GONE);
            feedHolder.titleText.setVisibility(View.GONE);
            feedHolder.moreView.setVisibility(View.VISIBLE);
            feedHolder.coverImage.setImageResource(R.drawable.lannetro_more_video);
            feedHolder.itemView.setOnClickListener(new MoreVideoClickListener(feedHolder));
        } else {
            feedHolder.maskView.setVisibility(View.VISIBLE);
            feedHolder.likeCountText.setVisibility(View.VISIBLE);
            feedHolder.countLayout.setVisibility(View.VISIBLE);
            feedHolder.titleText.setVisibility(View.VISIBLE);
            feedHolder.moreView.setVisibility(View.GONE);
            ListVideo video = videos.get(position);
            // The click handler captures this bind's position, video and list and hands them to
            // the holder.
            feedHolder.itemView.setOnClickListener(v -> feedHolder.onItemClick(position, video, videos, v));
            Drawable viewDrawable = AppUtils.getTintedDrawable(feedHolder.likeCountText.getContext(), R.drawable.ic_icon_view, -1);
            feedHolder.viewCountText.setCompoundDrawablesRelativeWithIntrinsicBounds(viewDrawable, null, null, null);
            Drawable voteDrawable = AppUtils.getTintedDrawable(feedHolder.likeCountText.getContext(), R.drawable.ic_icon_vote, -1);
            feedHolder.likeCountText.setCompoundDrawablesRelativeWithIntrinsicBounds(voteDrawable, null, null, null);
            feedHolder.titleText.setText(video.title);
            feedHolder.viewCountText.setText(TextFormatter.formatCompactCount(video.viewNum));
            feedHolder.likeCountText.setText(TextFormatter.formatCompactCount(video.likeNum));
            // The placeholder is set first so a recycled card never shows the previous video's
            // cover while the new one loads. If the video has neither a gif URL nor a cover URL,
            // the placeholder stays.
            feedHolder.coverImage.setImageResource(R.drawable.bg_lannetro_video_holder);
            // An animated preview takes priority over static covers. Otherwise the first cover
            // loads along with the first blur URL, or an empty string when there is none.
            if (!TextUtils.isEmpty(video.gifUrl)) {
                ImageUtil.loadWebpThumbnail(feedHolder.coverImage.getContext(), video.gifUrl, null, feedHolder.coverImage,
                        R.drawable.bg_lannetro_video_holder, R.drawable.bg_lannetro_video_holder);
            } else {
                List<String> coverUrls = video.coverUrls;
                if (coverUrls != null && coverUrls.size() > 0) {
                    List<String> fuzzyImgUrls = video.fuzzyImgUrls;
                    String fuzzyUrl = fuzzyImgUrls != null && fuzzyImgUrls.size() != 0 ? video.fuzzyImgUrls.get(0) : "";
                    ImageUtil.loadWebpThumbnail(feedHolder.coverImage.getContext(), video.coverUrls.get(0), fuzzyUrl,
                            feedHolder.coverImage, R.drawable.bg_lannetro_video_holder, R.drawable.bg_lannetro_video_holder);
                }
            }
            View itemView = feedHolder.itemView;
            // Only exposure-tracking cards get a report builder, which describes this video for
            // view reporting.
            if (itemView instanceof ExCardView) {
                ExCardView cardView = (ExCardView) itemView;
                Report.Builder builder = new Report.Builder();
                builder.id = video.id;
                builder.title = video.title;
                builder.pageName = feedHolder.pageName;
                builder.actionType = "01";
                // Location is 1-based: position 0 reports "lannetro_feed_1".
                builder.location = "lannetro_feed_" + (position + 1);
                builder.contentType = "1";
                cardView.setViewReportBuilder(builder);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both types inflate the same layout and differ only in the type argument, which decides
        // how onBindViewHolder fills the card.
        if (viewType == 0){
            return new VskitFeedHolder(source, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lannetro_feed_item, parent, false), 0);
        }else{
            return new VskitFeedHolder(source, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lannetro_feed_item, parent, false), 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        VskitFeedHolder viewHolder = (VskitFeedHolder) holder;
        // Empty payloads mean a full bind through super; any payload refreshes only the two
        // counts. Payloads must target video rows, because the more card's position equals
        // videos.size() and videos.get would fail there.
        if (payloads.isEmpty()){
            super.onBindViewHolder(viewHolder, position, payloads);
        }else {
            ListVideo video = videos.get(position);
            viewHolder.viewCountText.setText(TextFormatter.formatCompactCount(video.viewNum));
            viewHolder.likeCountText.setText(TextFormatter.formatCompactCount(video.likeNum));
        }
    }
}
