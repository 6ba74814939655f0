package com.fentedex.news.video.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.video.adapter.VideoListAdapter;
import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.data.CommentsGroupData;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.core.news.ui.state.content.ContentState;
import app.identity.NewsUtils;
import app.message.PostEvent;
import app.offline.select.AppUtils;
import app.ui.emptystate.NoConnectivityCallback;
import app.video.comment.NoDataErrorView;
import app.video.comment.WithdrawErrorView;
import app.video.list.VideoListView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import net.jalvovia.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows of a video list. A channel list pages with the id of its last video as cursor; the related
 * list starts with the opened video, then its comments group, then the videos related to it.
 */
public class VideolistPresenter extends VideolistContract.Presenter {

    public final List<BaseData> datalist = new ArrayList<>();
    @Nullable
    public VideoListAdapter adapter;
    public String channelId = "";
    /**
     * Cursor for the next page; null asks for the first page.
     */
    @Nullable
    public String lastId;
    public boolean firstLoad = true;
    public final CommentsGroupData commentsData = new CommentsGroupData();
    @Nullable
    public String relatedVideoId;

    @Override
    public void bindAdapter(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public List<BaseData> getDatalist() {
        return datalist;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    public CommentsGroupData getCommentsData() {
        return commentsData;
    }

    public void refresh(String channelId) {
        this.channelId = channelId;
        ApiClient.createApi(ApiService.class).videoList(channelId, null)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new ListObserver(true));
    }

    public void loadMore(String channelId) {
        this.channelId = channelId;
        ApiClient.createApi(ApiService.class).videoList(channelId, lastId)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new ListObserver(false));
    }

    /**
     * Puts the opened video first, followed by its comments group.
     */
    public void videoAddFirst(@NonNull ListVideo video) {
        relatedVideoId = video.id;
        datalist.clear();
        datalist.add(video);
        commentsData.circle = video;
        commentsData.loading = false;
        commentsData.commentsList = new ArrayList<>();
        commentsData.articleId = video.id;
        commentsData.topicId = video.topicId;
        commentsData.commentNum = video.commentNum;
        datalist.add(commentsData);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        VideoListView view = getView();
        if (view != null) {
            view.navigateToDetail(ContentState.class);
            view.addVideo(video);
        }
    }

    /**
     * A video opened from a push carries only its id: the detail is fetched first.
     */
    public void openFromPush(@NonNull ListVideo video) {
        ApiClient.createApi(ApiService.class).getVideoDetail(video.id).enqueue(new Callback<BaseResponse<ListVideo>>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<ListVideo>> call, @NonNull Response<BaseResponse<ListVideo>> response) {
                BaseResponse<ListVideo> body = response.body();
                if (body == null || body.bizCode != 10000 || body.data == null) {
                    showFailure();
                    return;
                }
                videoAddFirst(body.data);
                loadVideoComments(body.data.topicId);
                loadRelatedVideo(body.data.id);
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<ListVideo>> call, @NonNull Throwable t) {
                showFailure();
            }
        });
    }

    public void loadRelatedVideo(String videoId) {
        relatedVideoId = videoId;
        ApiClient.createApi(ApiService.class).getRelatedVideos(videoId).enqueue(new Callback<BaseResponse<List<ListVideo>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<List<ListVideo>>> call, @NonNull Response<BaseResponse<List<ListVideo>>> response) {
                BaseResponse<List<ListVideo>> body = response.body();
                VideoListView view = getView();
                if (body == null || body.bizCode != 10000 || body.data == null || body.data.isEmpty()) {
                    if (view != null) {
                        view.hideRefresh();
                    }
                    return;
                }
                int start = datalist.size();
                for (ListVideo video : body.data) {
                    if (!TextUtils.equals(video.id, relatedVideoId) || start == 0) {
                        datalist.add(video);
                    }
                }
                lastId = body.data.get(body.data.size() - 1).id;
                if (adapter != null) {
                    adapter.notifyItemRangeInserted(start, datalist.size() - start);
                }
                if (view != null) {
                    view.showRefreshing();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<List<ListVideo>>> call, @NonNull Throwable t) {
                VideoListView view = getView();
                if (view != null) {
                    view.showRefreshing();
                }
            }
        });
    }

    /**
     * The related list pages on: videos related to the last one shown.
     */
    public void relatedListLoadMore() {
        if (TextUtils.isEmpty(lastId)) {
            VideoListView view = getView();
            if (view != null) {
                view.hideRefresh();
            }
            return;
        }
        loadRelatedVideo(lastId);
    }

    /**
     * Fills the comments group with the hot comments of the topic.
     */
    public void loadVideoComments(String topicId) {
        commentsData.topicId = topicId;
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        commentsData.loading = true;
        notifyCommentsGroup();
        ApiClient.createApi(ApiService.class).getHotComments(topicId).enqueue(new Callback<CircleBaseResponse<List<Comment>>>() {
            @Override
            public void onResponse(@NonNull Call<CircleBaseResponse<List<Comment>>> call, @NonNull Response<CircleBaseResponse<List<Comment>>> response) {
                if (!TextUtils.equals(topicId, commentsData.topicId)) {
                    return;
                }
                CircleBaseResponse<List<Comment>> body = response.body();
                commentsData.loading = false;
                commentsData.commentsList = body != null && body.data != null ? body.data : new ArrayList<>();
                notifyCommentsGroup();
            }

            @Override
            public void onFailure(@NonNull Call<CircleBaseResponse<List<Comment>>> call, @NonNull Throwable t) {
                if (!TextUtils.equals(topicId, commentsData.topicId)) {
                    return;
                }
                commentsData.loading = false;
                commentsData.commentsList = new ArrayList<>();
                notifyCommentsGroup();
            }
        });
    }

    public void notifyCommentsGroup() {
        int index = datalist.indexOf(commentsData);
        if (index >= 0 && adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * A posted or deleted comment (selected) moves the count of the video with that topic.
     */
    public void updateCommentNum(PostEvent event) {
        for (int i = 0; i < datalist.size(); i++) {
            BaseData item = datalist.get(i);
            if (item instanceof ListVideo && TextUtils.equals(event.content, ((ListVideo) item).topicId)) {
                ListVideo video = (ListVideo) item;
                if (event.selected && video.commentNum > 0) {
                    video.commentNum -= 1;
                } else if (!event.selected) {
                    video.commentNum += 1;
                }
                if (adapter != null) {
                    adapter.notifyItemChanged(i, "comment");
                }
                break;
            }
        }
    }

    public void updateCommentNum(String topicId, int commentNum) {
        for (int i = 0; i < datalist.size(); i++) {
            BaseData item = datalist.get(i);
            if (item instanceof ListVideo && TextUtils.equals(topicId, ((ListVideo) item).topicId)) {
                ((ListVideo) item).commentNum = commentNum;
                if (adapter != null) {
                    adapter.notifyItemChanged(i, "comment");
                }
                break;
            }
        }
    }

    public void updateFollow(String authorId, boolean followed) {
        for (int i = 0; i < datalist.size(); i++) {
            BaseData item = datalist.get(i);
            if (item instanceof ListVideo) {
                ListVideo video = (ListVideo) item;
                if (video.publisher != null && TextUtils.equals(authorId, video.publisher.authorId)) {
                    video.publisher.isFollow = followed;
                    if (adapter != null) {
                        adapter.notifyItemChanged(i, "follow");
                    }
                }
            }
        }
    }

    public void updateLike(String videoId, boolean liked) {
        for (int i = 0; i < datalist.size(); i++) {
            BaseData item = datalist.get(i);
            if (item instanceof ListVideo && TextUtils.equals(videoId, ((ListVideo) item).id)) {
                ListVideo video = (ListVideo) item;
                boolean wasLiked = "1".equals(video.like);
                if (wasLiked != liked) {
                    video.like = liked ? "1" : "0";
                    video.likeNum = Math.max(0, video.likeNum + (liked ? 1 : -1));
                }
                if (adapter != null) {
                    adapter.notifyItemChanged(i, "like");
                }
                break;
            }
        }
    }

    public void updateShare(String videoId) {
        for (int i = 0; i < datalist.size(); i++) {
            BaseData item = datalist.get(i);
            if (item instanceof ListVideo && TextUtils.equals(videoId, ((ListVideo) item).id)) {
                ListVideo video = (ListVideo) item;
                if (!video.isShare) {
                    video.isShare = true;
                    video.shareNum += 1;
                    if (adapter != null) {
                        adapter.notifyItemChanged(i, "share");
                    }
                }
                break;
            }
        }
    }

    /**
     * Removes the video with that id; true when one was removed.
     */
    public boolean deleteItem(String videoId) {
        for (int i = 0; i < datalist.size(); i++) {
            BaseData item = datalist.get(i);
            if (item instanceof ListVideo && TextUtils.equals(videoId, ((ListVideo) item).id)) {
                datalist.remove(i);
                if (adapter != null) {
                    adapter.notifyItemRemoved(i);
                }
                return true;
            }
        }
        return false;
    }

    public void showFailure() {
        VideoListView view = getView();
        if (view == null) {
            return;
        }
        if (datalist.isEmpty()) {
            view.navigateToDetail(AppUtils.isNetworkConnected(AppContext.context) ? WithdrawErrorView.class : NoConnectivityCallback.class);
        } else {
            view.updateLoadState(false, 0);
        }
    }

    /**
     * Answers one page of the channel list: a refresh replaces the rows, a load-more appends.
     */
    public class ListObserver implements Observer<BaseResponse<List<ListVideo>>> {
        public final boolean refresh;

        public ListObserver(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onSubscribe(Disposable d) {
            addDisposable(d);
        }

        @Override
        public void onNext(BaseResponse<List<ListVideo>> response) {
            VideoListView view = getView();
            if (view == null) {
                return;
            }
            if (response.bizCode != 10000 || response.data == null) {
                if (refresh) {
                    showFailure();
                } else {
                    view.showRefreshing();
                }
                return;
            }
            List<ListVideo> page = response.data;
            if (page.isEmpty()) {
                if (refresh && datalist.isEmpty()) {
                    view.navigateToDetail(NoDataErrorView.class);
                } else if (refresh) {
                    view.updateLoadState(true, 0);
                } else {
                    view.hideRefresh();
                }
                return;
            }
            lastId = page.get(page.size() - 1).id;
            if (refresh) {
                datalist.clear();
                datalist.addAll(page);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                view.navigateToDetail(ContentState.class);
                view.updateLoadState(true, firstLoad ? 0 : page.size());
                firstLoad = false;
            } else {
                int start = datalist.size();
                datalist.addAll(page);
                if (adapter != null) {
                    adapter.notifyItemRangeInserted(start, page.size());
                }
                view.showRefreshing();
            }
        }

        @Override
        public void onError(Throwable e) {
            VideoListView view = getView();
            if (refresh) {
                showFailure();
            } else if (view != null) {
                view.showRefreshing();
            }
        }

        @Override
        public void onComplete() {
        }
    }
}
