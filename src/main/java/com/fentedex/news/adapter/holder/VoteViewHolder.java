/*
 * Shows a vote card in the feed: an author row with a follow button, a title with a status suffix,
 * an option list driven by VoteOptionAdapter, and a bottom action bar. bindExtraViews does the
 * full bind and works out each option's flags and rounded percent. bindPayload applies a VoteData
 * payload to the item's existing vote in place and notifies each option row, or passes a String
 * command to the author row and action bar. Option taps come back through onOptionClick, which
 * either casts a vote through VoteManager or opens the vote detail screen.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.VoteOptionAdapter;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.math.BigDecimal;
import java.util.List;

import app.feed.ArticleListView;
import app.feed.item.VoteClickListener;
import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.util2.TimeUtils;
import app.vote.VoteManager;

public class VoteViewHolder extends BaseViewHolder<ListArticle> implements VoteOptionAdapter.OnOptionClickListener, View.OnClickListener {

    public CircleImageView logoImage;
    public TextView nameText;
    public TextView timeText;
    public TextView titleText;
    public RecyclerView optionList;
    public FollowButton followButton;
    public LinearLayout authorGroup;
    /**
     * Holds the list handed to the option adapter in bindExtraViews. bindPayload points it at the
     * item's own options.
     */
    public List<VoteData.OptionsBean> options;
    public BottomActionView actionButtons;

    public VoteViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        logoImage = (CircleImageView) itemView.findViewById(R.id.iv_logo);
        authorGroup = (LinearLayout) itemView.findViewById(R.id.view_group_author);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        followButton = (FollowButton) itemView.findViewById(R.id.fb_follow);
        titleText = (TextView) itemView.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        optionList = (RecyclerView) itemView.findViewById(R.id.ry_vote_option);
        actionButtons = (BottomActionView) this.itemView.findViewById(R.id.action_buttons);
    }

    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {
        // The base handling runs first, and an empty payload list ends the method here.
        super.bindPayload(position, articleListView, payloads);

        if (payloads.isEmpty()) {
            return;
        }
        // Only the first payload is read.
        Object o = payloads.get(0);
        if (o instanceof VoteData) {
            VoteData voteData = (VoteData) o;
            // Status, voted flag and selection are copied into the bound item's existing VoteData
            // rather than replacing it, so the item keeps its own title and options.
            VoteData tempVo = item.voteVO;
            tempVo.setIsVoted(voteData.isIsVoted());
            tempVo.setStatus(voteData.getStatus());
            tempVo.setSelectId(voteData.getSelectId());
            // The item's own options: after a refresh the item is a new copy of the one bound last.
            options = tempVo.getOptions();
            // Counts are matched by option id. An option missing from the payload keeps its old
            // count.
            for (int i = 0; i < options.size(); i++) {
                VoteData.OptionsBean optionsBean = options.get(i);
                List<VoteData.OptionsBean> optionsBeans = voteData.getOptions();
                if (optionsBeans != null) {
                    for (VoteData.OptionsBean payloadOption : optionsBeans) {
                        if (TextUtils.equals(optionsBean.getOptionId(), payloadOption.getOptionId())) {
                            optionsBean.setCount(payloadOption.getCount());
                        }
                    }
                }
            }
            // This repeats the flag and percent pass in bindExtraViews, and the two must stay in
            // step or a payload refresh would show different numbers than a full bind.
            int sum = sumCounts(options);
            float surplusPercent = 1.0f;
            // Each option except the last is rounded half up to two places and subtracted from the
            // remainder. The last option takes what is left, floored at 0, so the shown values add
            // to about 1. Counts 1, 1, 1 give 0.33, 0.33 and about 0.34. A sum of 0 gives 0 to
            // each option except the last.
            for (int i = 0; i < options.size(); i++) {
                VoteData.OptionsBean optionsBean = options.get(i);
                optionsBean.isSelected = TextUtils.equals(optionsBean.getOptionId(), voteData.getSelectId());
                optionsBean.isVoted = voteData.isIsVoted();
                // An option can take a vote only if the user has not voted and the status is not
                // 2. Status 2 is also the case that adds the vote_end suffix to the title.
                optionsBean.canVoted = !voteData.isIsVoted() && 2 != voteData.getStatus();
                if (i == options.size() - 1) {
                    optionsBean.percent = surplusPercent < 0 ? 0 : surplusPercent;
                } else {
                    float percent = sum == 0 ? 0 : optionsBean.getCount() * 1.0f / sum;
                    optionsBean.percent = new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    surplusPercent -= optionsBean.percent;
                }
            }
            if (1 == voteData.getStatus() && !voteData.isIsVoted()) {
                titleText.setText(String.format("%s(%s)", tempVo.getTitle(),
                        titleText.getResources().getString(R.string.tap_vote)));
            } else if (2 == voteData.getStatus()) {
                titleText.setText(String.format("%s(%s)", tempVo.getTitle(),
                        titleText.getResources().getString(R.string.vote_end)));
            } else {
                titleText.setText(tempVo.getTitle());
            }
            // Each row is notified with its own option object as the payload. If no adapter is set
            // yet, nothing is notified.
            RecyclerView.Adapter adapter = optionList.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < options.size(); i++) {
                    adapter.notifyItemChanged(i, options.get(i));
                }
            }
        } else if (o instanceof String) {
            // A "follow" command rebinds the author row from the vote's publisher. Every string
            // command, including unknown ones, is also passed to actionButtons.refresh.
            String command = (String) payloads.get(0);
            switch (command) {
                case "follow":
                    bindAuthor(item.voteVO.getPublisher());
                    break;
            }
            actionButtons.refresh(command, item);
        }
    }

    @Override
    public void bindExtraViews() {
        VoteData voteData = item.voteVO;
        // Without a vote object nothing is bound, including the click listeners.
        if (voteData == null) return;
        actionButtons.bind(voteData, getRefer(), activity, channelId);
        // The interceptor always returns true. It opens the vote detail with fromNav true for the
        // voteData captured at this bind.
        actionButtons.clickInterceptor = new BottomActionView.ClickInterceptor() {
            @Override
            public boolean isIntercepted() {
                if (item != null) {
                    VoteDetailActivity.start(activity, voteData.getId(), true);
                }
                return true;
            }
        };
        // Row taps go through VoteClickListener, and onClick here is left empty.
        itemView.setOnClickListener(new VoteClickListener(this));
        ListArticle article = item;
        // The button is shown here; bindAuthor then hides it when the vote's publisher cannot be
        // followed or has no author id. A null publisher leaves it visible.
        followButton.setVisibility(View.VISIBLE);

        // The default logo is set before loading starts, so a recycled row does not keep the last
        // author's logo while the new one loads.
        logoImage.setImageResource(R.drawable.ic_follow_default);
        // The logo and name come from the article's publisher, while the follow state below comes
        // from the vote's publisher.
        ImageUtil.loadViewImage(logoImage, article.publisher.logo, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        nameText.setText(article.publisher.name);
        timeText.setText(TimeUtils.formatTimestamp(item.postTime, false, true));
        bindAuthor(voteData.getPublisher());
        // Status 1 without a vote appends tap_vote in parentheses, status 2 appends vote_end, and
        // any other status shows the bare title.
        if (1 == voteData.getStatus() && !voteData.isIsVoted()) {
            titleText.setText(String.format("%s(%s)", voteData.getTitle(),
                    titleText.getResources().getString(R.string.tap_vote)));
        } else if (2 == voteData.getStatus()) {
            titleText.setText(String.format("%s(%s)", voteData.getTitle(),
                    titleText.getResources().getString(R.string.vote_end)));
        } else {
            titleText.setText(voteData.getTitle());
        }

        options = voteData.getOptions();
        int sum = sumCounts(options);
        float surplusPercent = 1.0f; //剩余的百分比
        for (int i = 0; i < options.size(); i++) {
            VoteData.OptionsBean optionsBean = options.get(i);
            optionsBean.isSelected = TextUtils.equals(optionsBean.getOptionId(), voteData.getSelectId());
            optionsBean.isVoted = voteData.isIsVoted();
            optionsBean.canVoted = !voteData.isIsVoted() && 2 != voteData.getStatus();
            if (i == options.size() - 1) {
                optionsBean.percent = surplusPercent < 0 ? 0 : surplusPercent;
            } else {
                float percent = sum == 0 ? 0 : optionsBean.getCount() * 1.0f / sum;
                optionsBean.percent = new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                surplusPercent -= optionsBean.percent;
            }
        }
        // A new adapter is created on each full bind from the voted flag and this options list,
        // and this holder is set as its option listener.
        VoteOptionAdapter optionAdapter = new VoteOptionAdapter(voteData.isIsVoted(), activity, fragment, options);
        optionList.setFocusable(false);
        optionList.setNestedScrollingEnabled(false);
        optionList.setAdapter(optionAdapter);
        optionAdapter.optionClickListener = this;
    }

    public final void openVoteDetail(VoteData voteData, boolean fromNav) {
        // The report is sent before the detail screen starts. Its title field carries the vote id
        // rather than the article title, with sourceType "10" and action "10".
        Report.Builder reportInfo = new Report.Builder();
        reportInfo.title = voteData.getId();
        reportInfo.channelId = channelId;
        reportInfo.itemId = item.id;
        reportInfo.sourceType = "10";
        reportInfo.action = "10";
        reportInfo.refer = getRefer();
        NewsUtils.reportNewsEvent(reportInfo.build());
        VoteDetailActivity.start(activity, voteData.getId(), fromNav);
    }

    public final void bindAuthor(ArticleSource articleSource) {
        if (articleSource == null) return;
        // The follow control needs both canFollow and a non-empty authorId; otherwise the button
        // is hidden.
        if (articleSource.canFollow && !TextUtils.isEmpty(articleSource.authorId)) {
            followButton.setVisibility(View.VISIBLE);
            boolean isFollowed = articleSource.isFollow;
            // An author who is already followed gets no click listener, and the button only shows
            // the followed state.
            if (articleSource.isFollow) {
                followButton.setOnClickListener(null);
            } else {
                followButton.setFollowListener(new FollowButton.FollowListener() {
                    @Override
                    public void onFollowClick(FollowButton button) {
                        // The request carries the current isFollow value and uses followType
                        // "Audio".
                        FollowLabelData data = new FollowLabelData();
                        data.id = articleSource.authorId;
                        data.isFollowed = articleSource.isFollow;
                        data.name = articleSource.name;
                        data.displayName = data.name;
                        data.logo = articleSource.authorLogo;
                        data.followType = "Audio";
                        FollowManager.getInstance().follow(data, new FollowManager.FollowCallback() {
                            @Override
                            public void onFollowChanged(boolean isFollow) {
                                articleSource.isFollow = isFollow;
                                button.setFollowed(isFollow);
                            }

                            @Override
                            public void onError(@Nullable Throwable cause) {
                                button.setFollowed(articleSource.isFollow);
                            }
                        });
                        // Uses the button state as read right after follow is called.
                        loadFollowRecommend(!button.followed);
                    }
                });
            }
            // This is set from isFollow as it was read at bind time.
            followButton.setFollowed(isFollowed);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    public final int sumCounts(List<VoteData.OptionsBean> optionsBeans) {
        // Both a null list and an empty list give 0.
        if (optionsBeans == null) return 0;
        int sum = 0;
        for (VoteData.OptionsBean option : optionsBeans) {
            sum += option.getCount();
        }
        return sum;
    }

    @Override
    public void onOptionClick(VoteData.OptionsBean option) {
        VoteData voteData = item.voteVO;
        if (voteData == null) return;
        // canVoted was set during the percent pass. Tapping an option that cannot take a vote
        // opens the detail screen with fromNav false instead.
        if (option.canVoted) {
            // Both callbacks are empty, so nothing here changes this row after the vote.
            VoteManager.getInstance().vote(voteData.getId(), option.getOptionId(), new VoteManager.VoteCallback() {
                @Override
                public void updateVote(VoteData voteData) {

                }

                @Override
                public void onError(@Nullable Throwable cause) {

                }
            });
        } else {
            openVoteDetail(voteData, false);
        }
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        // The view report uses the same sourceType "10" as openVoteDetail but action "01". itemId
        // comes from the bound item, and the title comes from the argument.
        Report.Builder builder = new Report.Builder();
        builder.title = article.title;
        builder.channelId = channelId;
        builder.itemId = item.id;
        builder.followTopics = getSpecialCoverageId(article);
        builder.sourceType = "10";
        builder.action = "01";
        builder.refer = getRefer();
        return builder;
    }

    @Override
    public void onClick(View v) {

    }
}
