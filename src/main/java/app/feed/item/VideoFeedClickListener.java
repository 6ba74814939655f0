package app.feed.item;

import android.text.TextUtils;
import android.view.View;

import com.fentedex.news.adapter.holder.VideoFeedViewHolder;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.video.ui.RelatedVideoActivity;

import app.identity.NewsUtils;
import app.report.Report;

/**
 * Listener to hold a click event on video feed item
 */
public class VideoFeedClickListener implements View.OnClickListener {
    public final VideoFeedViewHolder holder;
    public final ListVideo video;

    public VideoFeedClickListener(VideoFeedViewHolder holder, ListVideo video) {
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = holder.channelId;
        builder.itemId = video.id;
        builder.sourceType = "1";
        builder.refer = holder.getRefer();
        builder.action = "10";
        builder.followTopics = holder.getSpecialCoverageId(holder.item);
        NewsUtils.reportNewsEvent(builder.build());
        // An item with a non-empty special coverage id opens that topic, unless the host is
        // already a SynoLorActivity. In all other cases, including a null item, the related
        // video screen opens.
        if (holder.item != null) {
            SpecialCoverageVOBean bean = holder.item.specialCoverageVO;
            if (bean != null && !TextUtils.isEmpty(bean.getId())
                    && !(holder.activity instanceof SynoLorActivity)) {
                SynoLorActivity.start(holder.activity, holder.item.specialCoverageVO.getId(), holder.item, holder.getRefer());
                return;
            }
        }
        RelatedVideoActivity.Companion.start(holder.activity, video, null);
    }
}
