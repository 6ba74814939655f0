/*
 * Article list tab for a topic screen. newInstance packs the topic id, optional ListArticle,
 * article id and a type tag into arguments, onCreate unpacks them into fields, and createPresenter
 * passes all four to a SynoLorListPresenter. Rows are grouped under sticky subtitle headers whose
 * taps open the matching hashtag's follow page. A network error switches to a state showing the
 * no-recent-articles text.
 */
package com.fentedex.news.synolor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.ArticleListFragment;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;

import app.identity.NewsUtils;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.CustomErrorState;
import app.feed.ArticleListPresenter;
import app.synolor.presenter.SynoLorListPresenter;
import app.synolor.SynoLorSubtitleProvider;

public class SynoLorFragment extends ArticleListFragment {

    public String synoLorId;
    public ListArticle listArticle;
    public String articleId;
    public String articleType;

    @Override
    public ArticleListPresenter createPresenter() {
        // Relies on onCreate having filled the fields first; before that every value passed here
        // is null.
        return new SynoLorListPresenter(this, synoLorId, listArticle, articleId, articleType);
    }

    @Override
    public void showNetworkError() {
        // Switches to the state registered under CustomErrorState in addStateViews, the one
        // carrying the no_recent_articles text.
        stateController.controller.showState(CustomErrorState.class);
    }

    @Override
    public void initView(View view) {
        SynoLorSubtitleProvider subtitleProvider = new SynoLorSubtitleProvider(this);
        PowerfulStickyDecoration powerfulStickyDecoration = null;
        Context context = getContext();
        // Without a context no decoration is built and the list shows no subtitle headers.
        if (context != null) {
            powerfulStickyDecoration = new PowerfulStickyDecoration(subtitleProvider, null);
            powerfulStickyDecoration.onGroupClickListener = (position, groupId) -> {
                // The hashtag comes from the item at the tapped position; an empty tag or a
                // detached fragment (null activity) means the tap does nothing.
                String hashTag = presenter.getData(position).hashtagId;
                if (!TextUtils.isEmpty(hashTag) && getActivity() != null) {
                    FollowLabelData followLabelData = new FollowLabelData();
                    followLabelData.id = hashTag;
                    followLabelData.followType = "Tag";
                    AppHelper.openFollowPage(getActivity(), followLabelData);
                }
            };
            // Header height is 46dp converted to pixels for the current screen density.
            powerfulStickyDecoration.groupHeight = NewsUtils.dpToPx(getContext(), 46);
            powerfulStickyDecoration.headerCache.cacheable = true;
        }
        if (powerfulStickyDecoration != null) {
            recyclerView.addItemDecoration(powerfulStickyDecoration);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys must match those written in newInstance; with no arguments the fields stay
            // null.
            synoLorId = bundle.getString("SPECIAL_TOPIC_ID");
            listArticle = bundle.getParcelable("LIST_ARTICLE");
            articleId = bundle.getString("ARTICLE_ID");
            articleType = bundle.getString("SynoLorFragmentTYPE");
        }
    }

    public static Fragment newInstance(String synoLorId, @Nullable ListArticle listArticle,
                                       @Nullable String articleId, String type) {
        Fragment fragment = new SynoLorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SPECIAL_TOPIC_ID", synoLorId);
        bundle.putParcelable("LIST_ARTICLE", listArticle);
        bundle.putString("ARTICLE_ID", articleId);
        bundle.putString("SynoLorFragmentTYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isRefreshButtonEnabled() {
        return false;
    }

    @Override
    public void addStateViews(StateLayoutBuilder.StateViewBuilder builder) {
        builder.states.add(new CustomErrorState(0, R.string.no_recent_articles, 0));
    }

    @Override
    public void setFooterState(boolean isSuccess, int state) {
        // The success flag is always forced to false whatever the caller passes; only the state
        // value is forwarded.
        super.setFooterState(false, state);
    }
}
