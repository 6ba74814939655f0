/*
 * Renders a block of up to two podcast authors from item.follows. Each author gets a rounded
 * cover, a name and a compact listen count, and the block also has a header and a "more" link. The
 * views for the two slots live in parallel lists, so index i of every list belongs to
 * follows.get(i). bindExtraViews clears both slots, fills the ones that have data and reports an
 * event for each author shown. onClick maps the image and info ids to a slot index for openAuthor,
 * and the more link opens the listen screen.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.explore.ListenActivity;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.feed.ArticleListView;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;

public class PodcastForYouViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView;
    public List<AppCompatImageView> imageViews;
    public List<TextView> titleViews;
    public List<TextView> listenNumViews;
    public List<ViewGroup> infoViews;
    public List<View> playNumContainers;
    public View headerView;
    public View moreContainer;

    public PodcastForYouViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment,
                                   @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        // The lists are filled in slot order, with index 0 holding the views ending in 1 and index
        // 1 the views ending in 2. Adding a slot means adding to every list, adding onClick cases
        // and raising the limit of two in bindExtraViews.
        imageViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        listenNumViews = new ArrayList<>();
        infoViews = new ArrayList<>();
        playNumContainers = new ArrayList<>();
        titleView = itemView.findViewById(R.id.tv_title);
        headerView = itemView.findViewById(R.id.view_header);
        moreContainer = itemView.findViewById(R.id.more_container);
        imageViews.add(itemView.findViewById(R.id.image_1));
        imageViews.add(itemView.findViewById(R.id.image_2));
        titleViews.add(itemView.findViewById(R.id.tv_title1));
        titleViews.add(itemView.findViewById(R.id.tv_title2));
        listenNumViews.add(itemView.findViewById(R.id.tv_listen_num1));
        listenNumViews.add(itemView.findViewById(R.id.tv_listen_num2));
        infoViews.add(itemView.findViewById(R.id.info_1));
        infoViews.add(itemView.findViewById(R.id.info_2));
        playNumContainers.add(itemView.findViewById(R.id.play_num_container1));
        playNumContainers.add(itemView.findViewById(R.id.play_num_container2));
        moreContainer.setOnClickListener(this);
        // Only the images, the info groups and the more container are clickable. The header and
        // the block title are not.
        for (AppCompatImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
        for (ViewGroup viewGroup : infoViews) {
            viewGroup.setOnClickListener(this);
        }
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {
        // Any payload triggers a full rebind, which also sends the per-author exposure events
        // again.
        bindExtraViews();
    }

    @Override
    public void bindExtraViews() {
        // Both slots are cleared first, so a null or short follows list leaves the unused slots
        // blank. INVISIBLE keeps their space in the layout.
        for (AppCompatImageView imageView : imageViews) {
            imageView.setImageDrawable(null);
        }
        for (TextView textView : titleViews) {
            textView.setText("");
        }
        for (TextView textView : listenNumViews) {
            textView.setText("");
        }
        for (ViewGroup infoView : infoViews) {
            infoView.setVisibility(View.INVISIBLE);
        }
        if (item == null) {
            return;
        }
        List<FollowLabelData> follows = item.follows;
        if (follows != null) {
            // At most two entries are shown because there are only two slots. For example, a list
            // of five fills slots 0 and 1 and skips the rest.
            for (int i = 0; i < follows.size(); i++) {
                if (i >= 2) {
                    break;
                }
                FollowLabelData data = follows.get(i);
                if (data != null) {
                    // Glide center-crops the logo and then rounds its corners with a radius of
                    // 4dp, converted to pixels for this context.
                    ImageUtil.loadImageWithTransform(itemView.getContext(), data.logo, imageViews.get(i),
                            R.drawable.ic_default, R.drawable.ic_default,
                            new CenterCrop(), new RoundedCorners(AppUtils.dpToPxInt(itemView.getContext(), 4)));
                    titleViews.get(i).setText(data.getName());
                    listenNumViews.get(i).setText(TextFormatter.formatCompactLong(data.viewNum));
                    // The listen-count container hides when viewNum is zero or less.
                    playNumContainers.get(i).setVisibility(data.viewNum > 0 ? View.VISIBLE : View.GONE);
                    infoViews.get(i).setVisibility(View.VISIBLE);
                    //数据显示则上报
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    // The exposure event's itemId is the author's id, not the article's.
                    builder.itemId = data.id;
                    builder.sourceType = "5";
                    builder.action = "01";
                    builder.followTopics = getSpecialCoverageId(item);
                    builder.refer = getRefer();
                    NewsUtils.reportNewsEvent(builder.build());
                } else {
                    // A null entry blanks its slot with the default image and keeps the info group
                    // invisible.
                    imageViews.get(i).setImageResource(R.drawable.ic_default);
                    titleViews.get(i).setText("");
                    listenNumViews.get(i).setText("");
                    infoViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        int id = v.getId();
        // Ids without a case are ignored.
        switch (id) {
            case R.id.image_1:
            case R.id.info_1:
                openAuthor(0);
                break;
            case R.id.image_2:
            case R.id.info_2:
                openAuthor(1);
                break;

            case R.id.more_container:
                ListenActivity.launchListen(itemView.getContext());
                // The more-link event has no itemId and uses the fixed refer "podcast_more"
                // instead of getRefer().
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.sourceType = "5";
                builder.action = "button_click";
                builder.refer = "podcast_more";
                NewsUtils.reportNewsEvent(builder.build());
                break;
        }
    }

    public final void openAuthor(int position) {
        if (item == null) {
            return;
        }
        List<FollowLabelData> follows = item.follows;
        // The position must be inside the list and point to a non-null entry. For example, with
        // one author, position 1 fails the size check and nothing happens.
        if (follows != null && position < follows.size()) {
            FollowLabelData data = follows.get(position);
            if (data != null) {
                PodcastAuthorActivity.start(activity, data.id);
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = data.id;
                builder.sourceType = "5";
                builder.action = "10";
                builder.refer = getRefer();
                NewsUtils.reportNewsEvent(builder.build());
            }
        }
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle item) {
        return null;
    }

}
