/*
 * A panel, hidden by default, with a title, a "more" link and a list of recommended follow labels.
 * loadRecommendFollows fetches a list through fetchRecommendations and passes a successful result
 * to setData. setData shows the panel when the list is non-empty and builds a fresh adapter. While
 * attached, the panel listens on the RxBus for FollowLabelEvent and updates the follow state of
 * the matching item in place. Detaching disposes that subscription and sets detached, so later
 * responses are dropped. Removals reported by the adapter go to clearListener, and a list that
 * becomes empty hides the panel.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.follow.FollowRecommendListActivity;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.RxBus;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.feed.DataCallback;
import app.message.FollowLabelEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * recommend panel. include:
 *      -  title
 *      -  recyclerview
 * <p>
 * when recommend list is empty(size == 0), the panel should be hided.
 */
public class FollowRecommendPanel extends ConstraintLayout {
    public ViewGroup rootView;
    public TextView titleView;
    public TextView moreView;
    public AppCompatImageView arrowView;
    public RecyclerView recyclerView;
    public FollowRecommendListAdapter adapter;


    /**
     * The last list accepted by setData; the more link, getItemCount and the event handler all
     * read it.
     */
    public FollowRecommendListData data;
    public FollowRecommendListAdapter.OnItemRemovedListener clearListener;
    public String refer;

    public CompositeDisposable subscription;
    // had detached from window
    public boolean detached = false;

    /**
     * Created once for each panel instance.
     */
    public ApiService apiService = ApiClient.createApi(ApiService.class);

    public FollowRecommendPanel(Context context) {
        this(context, null);
    }

    public FollowRecommendPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowRecommendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.list_follow_recommend, this);
        rootView = findViewById(R.id.view_root);
        titleView = findViewById(R.id.textView);
        moreView = findViewById(R.id.tv_recommend_more);
        arrowView = findViewById(R.id.arrow);
        recyclerView = findViewById(R.id.ry_recommend);
        // Opens the full list for the current data's link; with no data yet, the click does
        // nothing.
        moreView.setOnClickListener(v -> {
            if (data != null) {
                FollowRecommendListActivity.start(getContext(), data.link);
            }
        });
        // Starts hidden; setData shows it only for a non-empty list.
        setVisibility(GONE);
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public FollowRecommendListData getData() {
        return data;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Cleared on each attach, so a reattached panel accepts responses again.
        detached = false;
        // A container is created only when none exists; detaching sets it to null, so each attach
        // gets a new one.
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        subscription.add(RxBus.Holder.INSTANCE.observe(FollowLabelEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(formerRemoveEvent -> {
                    // Events that carry no label data are ignored.
                    if (formerRemoveEvent != null && formerRemoveEvent.labelData != null) {
                        if (data != null && data.followLabels != null && adapter != null) {
                            for (int i = 0; i < data.followLabels.size(); i++) {
                                FollowLabelData saveData = data.followLabels.get(i);
                                // Ids are compared with TextUtils.equals, so two null ids match;
                                // only the first matching item is updated.
                                if (TextUtils.equals(saveData.id, formerRemoveEvent.labelData.id)) {
                                    saveData.setFollowed(formerRemoveEvent.labelData.isFollowed());
                                    // saveData is passed as the change payload for this position.
                                    adapter.notifyItemChanged(i, saveData);
                                    break;
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detached = true;
        // Disposing stops event delivery, and setting the field to null makes the next attach
        // create a new container.
        RxBus.disposeResource(subscription);
        subscription = null;
    }

    public void setBackGroundColor(@ColorInt int color) {
        rootView.setBackgroundColor(color);
    }

    public void setClearListener(FollowRecommendListAdapter.OnItemRemovedListener listener) {
        this.clearListener = listener;
    }

    public void setData(FollowRecommendListData listData) {
        // A null list clears the current adapter's items but leaves data and visibility as they
        // were.
        if (listData == null && adapter != null) {
            adapter.setItems(null);
        }
        // A list whose followLabels is null is ignored, and the previous data is kept.
        if (listData == null || listData.followLabels == null) {
            return;
        }
        data = listData;
        if (listData.followLabels.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // A new adapter is built on every call, using the refer value set at that moment, so
        // setRefer must come before setData to take effect.
        adapter = new FollowRecommendListAdapter(true, refer);
        recyclerView.setAdapter(adapter);
        adapter.setItems(listData.followLabels);
        // Connects adapter removals to the panel: an emptied list hides the panel, and both
        // callbacks reach clearListener when one is set.
        adapter.itemRemovedListener = new FollowRecommendListAdapter.OnItemRemovedListener() {
            @Override
            public void onEmpty() {
                setVisibility(GONE);
                if (clearListener!=null){
                    clearListener.onEmpty();
                }
            }

            @Override
            public void onItemRemoved(FollowLabelData item) {
                if (clearListener!=null){
                    clearListener.onItemRemoved(item);
                }
            }

        };
    }

    public int getItemCount() {
        // Counts the stored data list; returns 0 when there is no data or no list.
        if (data != null && data.followLabels != null) {
            return data.followLabels.size();
        }
        return 0;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * @param type 0-media 1-people 2-mix
     */
    public void loadRecommendFollows(final int type, final String link) {
        // Failures are ignored, so after an error the panel keeps its previous state.
        fetchRecommendations(type, link, new DataCallback<FollowRecommendListData>() {
            @Override
            public void onGetData(FollowRecommendListData data) {
                setData(data);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public void fetchRecommendations(final int type, final String link, DataCallback<FollowRecommendListData> callback) {
        // The request is not added to subscription, so detaching does not cancel it; the detached
        // check in onNext drops the result instead.
        apiService.recommendFollows(type, 6, link)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> baseResponse) {
                        // A response is used only while the panel is attached and bizCode is
                        // 10000; any other response is dropped without calling the callback.
                        if (!detached && baseResponse.bizCode == 10000) {
                            String group = null;
                            // Maps type 0 to "media", 1 to "people" and 2 to "mix"; any other type
                            // leaves group null.
                            switch (type) {
                                case 0:
                                    group = "media";
                                    break;
                                case 1:
                                    group = "people";
                                    break;
                                case 2:
                                    group = "mix";
                                    break;
                            }
                            FollowRecommendListData data = new FollowRecommendListData(group, link);
                            // The list is used as returned; if it is null, setData returns early.
                            data.followLabels = baseResponse.data;
                            if (callback != null) {
                                callback.onGetData(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the callback even after detaching, unlike successful
                        // responses.
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
