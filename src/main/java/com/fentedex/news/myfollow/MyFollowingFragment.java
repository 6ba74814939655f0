/*
 * Shows the list of things one user follows, of one follow type, loaded from the follow API into a
 * RecyclerView adapter. newInstance stores the user id and type as arguments; onCreate reads them
 * into userId, followType and isCurrentUser, and onCreateView binds the views and shows the
 * loading state. loadData sends the request through NewsUtils::applyIoMainSchedulers and passes
 * the result or error to showFollowings. showFollowings then fills the adapter, shows an empty
 * state with recommendations, or shows a retry hint. isLoadPending turns false only once
 * showFollowings has run, so onResume reloads only after a first result or error.
 */
package com.fentedex.news.myfollow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.fentedex.news.widget.LoadingView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyFollowingFragment extends NewsBaseFragment {

    public static final String ARG_USER_ID = "ARG_USER_ID";
    public static final String ARG_FOLLOW_TYPE = "MyFollowType";

    public RecyclerView recyclerView;
    public MyFollowingAdapter adapter;
    public String userId;
    public String followType;
    public LoadingView loadingView;
    public View rootView;
    public ViewGroup emptyContainer;
    public FollowRecommendPanel recommendPanel;
    /**
     * True when the signed-in account's userId matches the shown userId. TextUtils.equals also
     * makes this true when both are null.
     */
    public boolean isCurrentUser;

    public static MyFollowingFragment newInstance(String userId, String type) {
        MyFollowingFragment fragment = new MyFollowingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USER_ID, userId);
        bundle.putString(ARG_FOLLOW_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Cleared after the first result; later resumes reload the list.
    public boolean isLoadPending = true;

    public ApiService apiService;

    /**
     * Subscription of the latest request; loadData disposes it before subscribing again, so an
     * older response cannot overwrite a newer one.
     */
    public Disposable disposable = null;

    public MyFollowingFragment() {
        apiService = ApiClient.createApi(ApiService.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_USER_ID);
            isCurrentUser = TextUtils.equals(AccountHelper.getInstance().userId, userId);
            followType = getArguments().getString(ARG_FOLLOW_TYPE);
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, but the lookups below run every
        // time and a new empty adapter replaces the old one, so the list shows nothing until the
        // next showFollowings.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_following, container, false);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_following_list);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading);
        emptyContainer = rootView.findViewById(R.id.empty_container);
        recommendPanel = rootView.findViewById(R.id.recommend_panel);
        recommendPanel.setRefer("following_page");


        adapter = new MyFollowingAdapter(getActivity(), new ArrayList<>(), followType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        resetViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoadPending) {
            resetViews();
            loadData();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public void resetViews() {
        if (loadingView != null) {
            loadingView.showLoading(null);
        }
        // Unlike loadingView, emptyContainer is not null-checked, so this needs onCreateView to
        // have run first.
        emptyContainer.setVisibility(View.GONE);
    }

    public void showFollowings(List<FollowLabelData> followLabelDataList, boolean error) {
        // A null loadingView means the view was never created; returning here also leaves
        // isLoadPending unchanged.
        if (loadingView == null) {
            return;
        }
        isLoadPending = false;
        // An error turns the loading view into a hint; clicking it restores the spinner and sends
        // the request again.
        if (error) {
            loadingView.setHintBtnVisibility(View.VISIBLE);
            loadingView.setOnClickListener(v -> {
                resetViews();
                loadData();
            });
            this.loadingView.showHint(0, null, null);
            return;
        }

        // A null or empty list clears the adapter. "Media" and "People" show the empty container
        // and fetch recommendations with kind 0 or 1, but only while the panel is empty, so
        // repeated empty results do not refetch. "Topics" shows a no-followings hint, and any
        // other type leaves the loading view as it was.
        if (followLabelDataList == null || followLabelDataList.size() == 0) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            switch (followType) {
                case "Media":
                    hideLoading();
                    emptyContainer.setVisibility(View.VISIBLE);
                    if (recommendPanel.getItemCount() == 0) {
                        recommendPanel.loadRecommendFollows(0, userId);
                    }
                    break;
                case "People":
                    hideLoading();
                    emptyContainer.setVisibility(View.VISIBLE);
                    if (recommendPanel.getItemCount() == 0) {
                        recommendPanel.loadRecommendFollows(1, userId);
                    }
                    break;
                case "Topics":
                    this.loadingView.showHintWithButton(0, rootView.getResources().getString(R.string.no_followings_yet), true, null);
                    break;
                default:
                    break;
            }
        } else {
            adapter.items.clear();
            adapter.items.addAll(followLabelDataList);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadData() {
        // Cancels a request still in flight before starting a new one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        apiService.userFollows(userId, followType, null)
                .compose(NewsUtils::applyIoMainSchedulers).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Object value) {
                BaseResponse t = (BaseResponse) value;
                // Drops the response once the fragment has no context, so no views are touched
                // after detaching.
                if (isDetached() || getContext() == null) {
                    return;
                }
                hideLoading();
                // Only bizCode 10000 with non-null data reaches showFollowings. Any other code, or
                // null data, just hides the spinner and leaves the list and isLoadPending
                // unchanged.
                if (t.bizCode == 10000) {
                    if (t.data != null) {
                        List<FollowLabelData> list = (List<FollowLabelData>) t.data;
                        // Every entry is marked followed when the list belongs to the signed-in
                        // account.
                        if (isCurrentUser) {
                            for (FollowLabelData labelData : list) {
                                labelData.setFollowed(true);
                            }
                        }
                        showFollowings(list, false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isDetached() || getContext() == null) {
                    return;
                }
                showFollowings(null, true);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
