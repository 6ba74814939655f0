/*
 * Renders one vote inside the detail screen. onCreate takes the VoteData from the "key_data"
 * argument and subscribes to VoteEvent. onViewCreated then fills the title, description, picture,
 * share/like region, option list and a special-coverage or topic tag. The selected, voted, votable
 * and percent fields are written onto the vote's own option objects before the VoteOptionAdapter
 * is built. Option taps send a vote through VoteManager with a callback that does nothing, so
 * within this fragment the options change only when a VoteEvent arrives; the handler merges counts
 * by option id and notifies each adapter row.
 */
package com.fentedex.news.vote.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.VoteOptionAdapter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TopicVOBean;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;
import com.transsnet.news.more.ngblog.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import app.feed.item.ArticleConverter;
import app.identity.NewsUtils;
import app.message.VoteEvent;
import app.offline.select.AppUtils;
import app.util.ImageUtil;
import app.util.RxBus;
import app.vote.VoteManager;
import app.base.news.vote.action.VoteShareActionListener;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Describe: 普通投票 详情页
 */
public class VoteDetailFragment extends Fragment implements VoteOptionAdapter.OnOptionClickListener {
    public TextView titleView, descView;

    public CardView cardView;
    public ImageView pictureView;
    public RecyclerView optionList;
    /**
     * Set from the arguments in onCreate and read by onViewCreated, the event handler and
     * onOptionClick. onViewCreated and the handler use it without a null check, so the argument
     * must be supplied.
     */
    public VoteData vote;
    public ViewGroup topicLayout;

    public CompositeDisposable disposables = new CompositeDisposable();
    public NewsDetailShareLikeRegionView shareLikeView;

    /**
     * Returns the total votes over all options, or 0 for a null or empty list; for example, counts
     * 3, 5 and 2 give 10. A total of 0 makes the percent code give 0 to every option but the last.
     */
    public final int sumCounts(List<VoteData.OptionsBean> list) {
        if (list == null) {
            return 0;
        }
        int sum = 0;
        for (VoteData.OptionsBean item :
                list) {
            sum += item.getCount();
        }
        return sum;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
            vote = (VoteData) getArguments().getParcelable("key_data");
        // Each event copies the new counts onto the existing option objects by matching option id.
        // Options absent from the event keep their count, and a null option list in the event
        // changes no count.
        disposables.add(RxBus.Holder.INSTANCE
                .observe(VoteEvent.class)
                .compose(NewsUtils::requireNonNull)
                .subscribe(r -> {
                    VoteData vote = r.voteData;
                    List<VoteData.OptionsBean> options = this.vote.getOptions();
                    List<VoteData.OptionsBean> optionsNew = vote.getOptions();
                    for (int i = 0; i < options.size(); i++) {
                        VoteData.OptionsBean oldOption = options.get(i);
                        if (optionsNew != null) {
                            for (VoteData.OptionsBean newOption : optionsNew) {
                                if (TextUtils.equals(oldOption.getOptionId(), newOption.getOptionId())) {
                                    oldOption.setCount(newOption.getCount());
                                }
                            }
                        }
                    }
                    // Only a voted event recomputes the shares. All options but the last are
                    // rounded half-up to two places, and the last gets the remainder (floored
                    // at 0, as float subtraction can leave a tiny negative), so the shares add to
                    // 1. For example, counts 1, 1 and 1 give 0.33, 0.33 and about 0.34. With no
                    // votes at all, the last option gets 1.
                    if (vote.isIsVoted() && Objects.equals(vote.getId(), this.vote.getId())) {
                        int sumCounts = sumCounts(options);
                        float temp = 1F;
                        for (int i = 0; i < options.size(); i++) {
                            VoteData.OptionsBean item = options.get(i);
                            item.isSelected = TextUtils.equals(item.getOptionId(), vote.getSelectId());
                            item.isVoted = vote.isIsVoted();
                            // canVoted is false once the vote is cast or when the status is 2,
                            // which the title code treats as ended.
                            item.canVoted = !vote.isIsVoted() && 2 != vote.getStatus();
                            if (i == options.size() - 1) {
                                item.percent = temp < 0 ? 0 : temp;
                            } else {
                                float percent = sumCounts == 0 ? 0 : 1F * item.getCount() / sumCounts;
                                item.percent = new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                                temp = temp - item.percent;
                            }
                        }
                    }
                    // optionList is null until onViewCreated runs. Before then the counts are
                    // still merged, but no row is refreshed.
                    RecyclerView.Adapter adapter = optionList == null ? null : optionList.getAdapter();
                    if(adapter == null) return;
                    for (int i = 0; i < options.size(); i++) {
                        // Each row is notified with its own option as the payload instead of
                        // rebinding the whole list.
                        adapter.notifyItemChanged(i, options.get(i));
                    }
                })
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_detail, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // Clearing before super.onDestroy stops VoteEvents from reaching this fragment once it is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        cardView = view.findViewById(R.id.card_view);
        topicLayout = view.findViewById(R.id.layout_topic);
        pictureView = view.findViewById(R.id.pic);
        optionList = view.findViewById(R.id.ry_vote_option);
        shareLikeView = view.findViewById(R.id.like_share);

        VoteData vote = this.vote;
        // Status 1 with no vote cast appends the tap_vote string in parentheses, and status 2
        // appends vote_end. Any other case shows the bare title; for example, status 2 turns
        // "Best" into "Best(" followed by the vote_end text and ")".
        if (1 == vote.getStatus() && !vote.isIsVoted()) {
            titleView.setText(String.format("%s(%s)", vote.getTitle(), titleView.getResources().getString(R.string.tap_vote)));
        } else if (2 == vote.getStatus()) {
            titleView.setText(String.format("%s(%s)", vote.getTitle(), titleView.getResources().getString(R.string.vote_end)));
        } else {
            titleView.setText(vote.getTitle());
        }


        // The description and the picture card are made visible only when there is text or a
        // picture URL; otherwise they keep the layout's visibility.
        if (!TextUtils.isEmpty(vote.getDesc())) {
            descView.setText(vote.getDesc());
            descView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(vote.getBackgroundPic())) {
            cardView.setVisibility(View.VISIBLE);
            ImageUtil.loadViewImage(pictureView, vote.getBackgroundPic(), null, R.drawable.ic_default, R.drawable.ic_default);
        }

        shareLikeView.setActivity(getActivity());
        shareLikeView.setData(vote);
        shareLikeView.setActionListener(new VoteShareActionListener(this, vote));

        // This uses the same share rule as the VoteEvent handler, but runs for every vote, voted
        // or not, so the adapter starts with selection, votability and shares set. A null option
        // list skips it.
        List<VoteData.OptionsBean> options = vote.getOptions();
        if (options != null) {
            int sumCounts = sumCounts(options);
            float temp = 1F;
            for (int i = 0; i < options.size(); i++) {
                VoteData.OptionsBean item = options.get(i);
                item.isSelected = TextUtils.equals(item.getOptionId(), vote.getSelectId());
                item.isVoted = vote.isIsVoted();
                item.canVoted = !vote.isIsVoted() && 2 != vote.getStatus();
                if (i == options.size() - 1) {
                    item.percent = temp < 0 ? 0 : temp;
                } else {
                    float percent = sumCounts == 0 ? 0 : 1F * item.getCount() / sumCounts;
                    item.percent = new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    temp = temp - item.percent;
                }
            }
        }
        VoteOptionAdapter adapter = new VoteOptionAdapter(vote.isIsVoted(), getActivity(), this, vote.getOptions());
        // Focus and nested scrolling are turned off so the list does not take focus or scroll on
        // its own inside the page.
        optionList.setFocusable(false);
        optionList.setNestedScrollingEnabled(false);
        optionList.setAdapter(adapter);
        adapter.optionClickListener = this;

        // The converted model is passed to SynoLorActivity unless its type comes out as 19.
        ListArticle model = new ListArticle();
        model.showStyle = 600;
        model.voteVO = vote;
        ArticleConverter converter = new ArticleConverter();
        converter.convert(model);
        if (topicLayout != null) {
            // The tag row is hidden first and shown only when a tag is added below. A
            // special-coverage entry takes precedence over topics.
            topicLayout.setVisibility(View.GONE);

            // 专题
            if(vote.specialCoverageVO != null) {
                topicLayout.setVisibility(View.VISIBLE);

                String topName = vote.specialCoverageVO.getTips();
                topicLayout.addView(AppUtils.createTagView(getContext(), true, topName, v -> {
                    // 专题
                    SynoLorActivity.start(getActivity(), vote.specialCoverageVO.getId(),
                            19 == model.getType() ? null : model, "vote_page");
                }));
            } else {

                // 话题
                TopicVOBean topicVOBean = vote.topicVO;
                if(topicVOBean != null && topicVOBean.getTopicList() != null && !topicVOBean.getTopicList().isEmpty()) {
                    topicLayout.setVisibility(View.VISIBLE);

                    // The i < 1 bound limits the row to the first topic even when the list holds
                    // more.
                    for (int i = 0; i < topicVOBean.getTopicList().size() && i < 1; i++) {
                        RelatedTopicsBean relatedTopicsBean = topicVOBean.getTopicList().get(i);
                        topicLayout.addView(AppUtils.createTagView(getContext(), false, relatedTopicsBean.getTopicName(), v -> {
                            // 话题
                            NewsTopicHomepageActivity.launchWithRefer(getActivity(), relatedTopicsBean.getTopicId(), "vote_page");
                        }));
                    }
                } else {
                    topicLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onOptionClick(VoteData.OptionsBean optionsBean) {
        VoteData vote = this.vote;
        if (vote == null) {
            return;
        }
        if (optionsBean.canVoted) {
            VoteManager.getInstance().vote(vote.getId(), optionsBean.getOptionId(), new VoteManager.VoteCallback() {
                @Override
                public void updateVote(VoteData voteData) {
                }

                @Override
                public void onError(@Nullable Throwable e) {

                }
            });
        }
    }
}
