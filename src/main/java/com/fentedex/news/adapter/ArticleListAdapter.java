/*
 * Feeds a RecyclerView from an ArticleListView that owns the items and their integer view types,
 * and builds one ViewHolder per view type. Each constructor registers the adapter with the
 * provider before storing it. Counts and types are read from the provider on every call, and
 * binding hands each holder the position, the provider and any payloads, so the holders pull their
 * own data. getSpanSize combines the view types of a position and the next one into a size of 0,
 * 1, 2 or 3 for the caller. The activity and the optional fragment are passed to every holder that
 * is created.
 */
package com.fentedex.news.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.AdMobViewHolder;
import com.fentedex.news.adapter.holder.AreaChangeHintHolder;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.adapter.holder.BigPicViewHolder;
import com.fentedex.news.adapter.holder.BoutiqueCommentViewHolder;
import com.fentedex.news.adapter.holder.CommentsGroupViewHolder;
import com.fentedex.news.adapter.holder.CommentsViewHolder;
import com.fentedex.news.adapter.holder.CurrentLocationHolder;
import com.fentedex.news.adapter.holder.EmptyCommentViewHolder;
import com.fentedex.news.adapter.holder.EmptyViewHolder;
import com.fentedex.news.adapter.holder.FeaturedTopicsViewHolder;
import com.fentedex.news.adapter.holder.FollowRecommendListViewHolder;
import com.fentedex.news.adapter.holder.FootballFollowViewHolder;
import com.fentedex.news.adapter.holder.FootballRecommendMatchFollowViewHolder;
import com.fentedex.news.adapter.holder.FootballTabDiamondViewHolder;
import com.fentedex.news.adapter.holder.HeadLineBigPicViewHolder;
import com.fentedex.news.adapter.holder.HeadlineListViewHolder;
import com.fentedex.news.adapter.holder.HeadlineSmallPicHolder;
import com.fentedex.news.adapter.holder.LatestPicHolder;
import com.fentedex.news.adapter.holder.LinkViewHolder;
import com.fentedex.news.adapter.holder.ListAdViewHolder;
import com.fentedex.news.adapter.holder.LoadingViewHolder;
import com.fentedex.news.adapter.holder.MainMatchViewHolder;
import com.fentedex.news.adapter.holder.MatchesRecommendViewHolder;
import com.fentedex.news.adapter.holder.MicroBlogFeedPhotoViewHolder;
import com.fentedex.news.adapter.holder.MicroBlogFeedTextViewHolder;
import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.adapter.holder.MidRefreshViewHolder;
import com.fentedex.news.adapter.holder.MultiPicViewHolder;
import com.fentedex.news.adapter.holder.MyTeamViewHolder;
import com.fentedex.news.adapter.holder.PodcastAudioBigViewHolder;
import com.fentedex.news.adapter.holder.PodcastAudioViewHolder;
import com.fentedex.news.adapter.holder.PodcastForYouViewHolder;
import com.fentedex.news.adapter.holder.PostStatusViewHolder;
import com.fentedex.news.adapter.holder.ReadMoreViewHolder;
import com.fentedex.news.adapter.holder.RelatedNewsViewHolder;
import com.fentedex.news.adapter.holder.RelatedTopicsViewHolder;
import com.fentedex.news.adapter.holder.RepostViewHolder;
import com.fentedex.news.adapter.holder.SinglePicViewHolder;
import com.fentedex.news.adapter.holder.SynoLorViewHolder;
import com.fentedex.news.adapter.holder.TextViewHolder;
import com.fentedex.news.adapter.holder.TrendsForYouViewHolder;
import com.fentedex.news.adapter.holder.VideoFeedViewHolder;
import com.fentedex.news.adapter.holder.VoteViewHolder;
import com.fentedex.news.adapter.holder.LannetroFeedViewHolder;
import com.fentedex.news.adapter.holder.LorvaZoViewHolder;
import com.fentedex.news.listening.widget.ListeningChannelViewHolder;
import com.fentedex.news.tribe.adapter.holder.MyTribesViewHolder;
import com.fentedex.news.tribe.adapter.holder.TribesForYouViewHolder;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.support.StringConcat;
import app.feed.ArticleListView;
import app.chat.helper.AppHelper;

/**
 * Uses the raw RecyclerView.Adapter type, so holders come back as plain RecyclerView.ViewHolder
 * and are cast to BaseViewHolder when bound or recycled.
 */
public class ArticleListAdapter extends RecyclerView.Adapter {
    /**
     * The single source of items; getItemCount, getItemViewType and every bind delegate to it.
     */
    public ArticleListView dataProvider;

    public FragmentActivity activity;
    /**
     * Stays null when the activity-only constructor is used, and that null is passed on to every
     * holder.
     */
    public Fragment fragment;

    public ArticleListAdapter(final FragmentActivity activity, ArticleListView dataProvider) {
        // Registration happens first, before any field is set; a null dataProvider throws here.
        dataProvider.bindAdapter(this);

        this.dataProvider = dataProvider;
        this.activity = activity;
    }

    public ArticleListAdapter(final Fragment fragment, final FragmentActivity activity, ArticleListView dataProvider) {
        dataProvider.bindAdapter(this);

        this.dataProvider = dataProvider;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The result depends only on the view types at position and position + 1, checked in order,
     * and the first matching branch wins. For example, types 1 then 2 reach the branch between two
     * article items and give 1, types -9 then -9 give 3, and type -6 before type 0 matches no
     * earlier branch and falls to the final 2.
     */
    public int getSpanSize(int position) {
        int size = 0;

        // The last position has no following item to compare with, so it returns 0 before
        // getItemViewType(position + 1) would read past the end.
        if (position == getItemCount() - 1) {
            return 0;// Ignore the last item
        }

        int viewType = getItemViewType(position);// The data item
        int viewNextType = getItemViewType(position + 1);// The following data item

        // Pair checks come first, so two -9 items or two -5002 items in a row give 3 before the
        // single-type checks below are tried.
        if (-9 == viewType && -9 == viewNextType) {
            size = 3;// Consecutive matches for you items
        } else if (-5002 == viewType && -5002 == viewNextType) {
            size = 3;// Consecutive main match items
        } else if (viewType == -100000) {
            size = 0;
        } else if (viewType == -17) {
            size = 2;// Read more
        } else if (viewType == -12) {
            size = 0;
        } else if (viewType == -1) {
            size = 1;
        } else if (viewType == -5001 || viewType == -5000 || viewType == -20 || viewType == -19) {
            size = 0;
        } else if (viewType == -4 || viewType == -3 || viewNextType == -100000 || viewNextType == -4 || viewNextType == -3 || viewNextType == -2 || viewNextType == -1) {
            size = 1;
        } else if (viewType > 0 && viewNextType == -17) {
            // Followed by read more
            size = 1;
        } else if (viewType >= 0 && viewNextType >= 0) {
            // Between two article items
            size = 1;
        } else {
            // Catches every remaining pair, such as a negative type other than those above before
            // an article item.
            size = 2;
        }

        return size;
    }

    @Override
    public int getItemCount() {
        // Count and types are not cached, so a change in the provider shows only after the
        // RecyclerView is notified.
        return dataProvider.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return dataProvider.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder made in onCreateViewHolder extends BaseViewHolder; one
        // that does not would throw ClassCastException here.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Null payloads marks a full bind, as opposed to the partial updates passed on by the
        // payload overload below.
        baseViewHolder.bind(position, dataProvider, null);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        System.currentTimeMillis();
        RecyclerView.ViewHolder holder;

        FragmentActivity fragmentActivity = activity;
        Fragment boundFragment = fragment;
        // Set to the current time on every holder creation, so this static field records when a
        // row was last created.
        AppHelper.lastCheckTime = System.currentTimeMillis();
        // Each case inflates its layout through StringConcat.inflate with attach set to false and
        // gives the holder the activity and fragment. A type without a case falls to the default
        // and gets an empty holder rather than throwing.
        switch (viewType) {
            case -2:
                holder = new LoadingViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_loading, parent, false));
                break;
            case -3:
                holder = new ListAdViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.article_list_ad, parent, false));
                break;
            case -4:
                holder = new AdMobViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.admode_list_ad, parent, false));
                break;
            case -1:
                holder = new MidRefreshViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.mid_refresh, parent, false));
                break;
            case 0:
                holder = new TextViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_only_text, parent, false));
                break;
            case 1:
                holder = new SinglePicViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_single_pic, parent, false));
                break;
            case 2:
                holder = new MultiPicViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_multi_pic, parent, false));
                break;
            case 7:
                holder = new BigPicViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_big_pic, parent, false));
                break;
            case 6:
                holder = new VideoFeedViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_video_feed, parent, false));
                break;
            case 6000:
                holder = new VoteViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_vote, parent, false));
                break;
            case 21:
                holder = new LorvaZoViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_youtube_live, parent, false));
                break;
            case -6:
                // 相关新闻
                holder = new RelatedNewsViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_related_news, parent, false));
                break;
            case 3:
                holder = new LatestPicHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_latest_pic, parent, false));
                break;
            case -14:
                holder = new CurrentLocationHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_current_location_change_top, parent, false));
                break;
            case 4:
                holder = new LannetroFeedViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_lannetro_feed, parent, false));
                break;
            case 8:
                // Podcast For You
                holder = new PodcastForYouViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_podcast_for_you, parent, false));
                break;
            case 9:
                //Podcast audio
                holder = new PodcastAudioViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_podcast_audio, parent, false));
                break;
            case 11:
                // Boutique comment
                holder = new BoutiqueCommentViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_boutique_comment, parent, false));
                break;
            case 12:
                // Related topics
                holder = new RelatedTopicsViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_related_topics, parent, false));
                break;
            case -5000:
                // My Team list
                holder = new MyTeamViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_my_team, parent, false));
                break;
            case -9:
                // Matches for you
                holder = new MatchesRecommendViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_matches_for_you, parent, false));
                break;
            case -16:
                // Listening
                holder = new ListeningChannelViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_list_listening_channel, parent, false));
                break;
            case -5002:
                // Main matches
                holder = new MainMatchViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_main_matches, parent, false));
                break;
            case -8:
                // Football recommend
                holder = new FootballRecommendMatchFollowViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_list_football_recommend, parent, false));
                break;
            case -7:
                // Football follow
                holder = new FootballFollowViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_list_football_follow, parent, false));
                break;
            case -23:
                // My tribes
                holder = new MyTribesViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_my_tribes, parent, false));
                break;
            case -17:
                holder = new ReadMoreViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_read_more, parent, false));
                break;
            case 7000:
                holder = new LinkViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_link, parent, false));
                break;
            case 7001:
                holder = new PostStatusViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_post_status, parent, false));
                break;
            case 7002:
                holder = new RepostViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_repost, parent, false));
                break;
            case 30:
                holder = new TrendsForYouViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_trends_for_you, parent, false));
                break;
            case -24:
                holder = new TribesForYouViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_tribes_for_you, parent, false));
                break;
            case -5001:
                // Football tab diamond
                holder = new FootballTabDiamondViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_list_football_tab_diamond, parent, false));
                break;
            case -21:
                // comments
                holder = new CommentsGroupViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_comments_group, parent, false));
                break;
            case -19:
                // comment item
                holder = new CommentsViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_comment_item, parent, false));
                break;
            case -20:
                // comment empty item
                holder = new EmptyCommentViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_comment_empty_item, parent, false));
                break;
            case -22:
                // Featured topics
                holder = new FeaturedTopicsViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_featured_topics, parent, false));
                break;
            case 150:
                // Micro blog text
                holder = new MicroBlogFeedTextViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_micro_blog_text_item, parent, false));
                break;
            case 15:
                // Micro blog photo
                holder = new MicroBlogFeedPhotoViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_micro_blog_article_item, parent, false));
                break;
            case 16:
                // Micro blog video
                holder = new MicroBlogFeedVideoViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_micro_blog_video_item, parent, false));
                break;
            case 5:
                // Follow recommend list
                holder = new FollowRecommendListViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_follow_recommend, parent, false));
                break;
            case 19:
                // special topic
                holder = new SynoLorViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_special_topic, parent, false));
                break;
            case -15:
                // Change area warning
                holder = new AreaChangeHintHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.bar_change_area_warning, parent, false));
                break;
            // Three view types share one case, so -12, 20 and 22 all get the same headlines layout
            // and holder.
            case -12:
            case 20:
            case 22:
                //大标题
                holder = new HeadlineListViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.headlines_list, parent, false));
                break;
            case -13:
                //小标题
                holder = new HeadlineSmallPicHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.item_headline_normal, parent, false));
                break;
            case -11: {
                holder = new HeadLineBigPicViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.layout_headline_horizontal, parent, false));
                break;
            }
            case 10: {
                //podcast  Big
                holder = new PodcastAudioBigViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.list_podcast_audio_big, parent, false));
                break;
            }
            // Any type the switch does not list, including -100000, gets an empty_item row.
            default:
                holder = new EmptyViewHolder(fragmentActivity, boundFragment, StringConcat.inflate(parent, R.layout.empty_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;

        // The base class is called first, then the holder hides its follow-recommend part, so a
        // reused holder does not carry it over to its next position.
        super.onViewRecycled(baseViewHolder);

        baseViewHolder.hideFollowRecommend();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Payloads come from a partial notify; BaseViewHolder.bind receives them and decides how
        // to apply them.
        baseViewHolder.bind(position, dataProvider, payloads);
    }
}
