/*
 * Loads an author's audio list one page at a time, using the id of the last item received as the
 * cursor for the next request. Each non-empty page is appended to dataList, which backs the bound
 * adapter through getItem and getItemCount. After each append the whole list is copied into the
 * author's entry in PlaylistCache. The view is switched to a content, empty, network-error or
 * other error state depending on the result and on whether items are already shown. clearData
 * resets the cursor so that the next loadAudioList starts again from the first page.
 */
package com.fentedex.news.listening.presenter;

import android.text.TextUtils;

import app.context.AppContext;
import app.audio.service.PlaylistCache;
import app.podcast.view.contract.PodcastSubscribeView;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.content.ContentState;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.listening.adapter.PodcastAuthorListAdapter;
import com.fentedex.news.listening.contract.PodcastAuthorContract;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class PodcastAuthorPresenter extends PodcastAuthorContract.Presenter {

    public int totalNum;
    /**
     * An empty value means the next request is for the first page; after each non-empty page it
     * holds the id of the last item received.
     */
    public String lastId = "";
    public List<AudioVO> dataList = new ArrayList<>();
    public PodcastAuthorListAdapter adapter;
    public int sortType;
    public String authorId;

    @Override
    public void bindAdapter(PodcastAuthorListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearData() {
        // Resetting lastId here is what makes the next loadAudioList treat its request as a first
        // page, clearing the cache and re-reading totalNum.
        dataList.clear();
        totalNum = 0;
        lastId = "";
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadAudioList(final String authorId, int pageSize, int sortType) {
        this.authorId = authorId;
        this.sortType = sortType;
        // On a first-page request the author's cached playlist is emptied before the request is
        // sent.
        if (TextUtils.isEmpty(lastId)) {
            PlaylistCache.getInstance().getAudioList(authorId).clear();
        }
        model.getPodcastAudioList(authorId, lastId, pageSize, sortType)
                .subscribe(new Observer<BaseResponse<AuthorAudio>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(BaseResponse<AuthorAudio> response) {
                        List<AudioVO> list = null;
                        if (response.data != null) {
                            list = response.data.getAudios();
                            if (TextUtils.isEmpty(lastId)) {
                                // The total is taken only from the first page, so later pages
                                // cannot overwrite it.
                                totalNum = response.data.getTotalNum();
                            }
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (! list.isEmpty()) {
                            lastId = list.get(list.size() - 1).id;
                        }
                        PodcastSubscribeView view = (PodcastSubscribeView) getView();
                        // An empty first page shows RefreshErrorState, an empty later page only
                        // hides the loading footer, and any non-empty page is appended.
                        if (list.isEmpty() && dataList.isEmpty() && view != null) {
                            view.openActivity(RefreshErrorState.class);
                        } else if (list.isEmpty() && view != null) {
                            view.hideLoading();
                        } else {
                            // The old size is taken before addAll so the inserted range is right:
                            // with 20 items shown and 10 received, rows 20 to 29 are announced.
                            int oldSize = dataList.size();
                            dataList.addAll(list);
                            // The cache is replaced with the whole accumulated list, not only the
                            // new page.
                            PlaylistCache.getInstance().getAudioList(authorId).clear();
                            PlaylistCache.getInstance().getAudioList(authorId).addAll(dataList);

                            if (view != null) {
                                view.openActivity(ContentState.class);
                                if (adapter != null) {
                                    adapter.notifyItemRangeInserted(oldSize, list.size());
                                }
                                view.showLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PodcastSubscribeView view = (PodcastSubscribeView) getView();
                        if (view == null) {
                            return;
                        }

                        // With nothing shown yet, the error replaces the screen: ConnectException
                        // shows the network state and any other error shows WithdrawErrorState.
                        // With items already shown, a toast is used and the list is kept.
                        if (dataList.isEmpty()) {
                            if (e instanceof ConnectException) {
                                view.openActivity(NetworkErrorState.class);
                            } else {
                                view.openActivity(WithdrawErrorState.class);
                            }
                        } else {
                            if (e instanceof ConnectException) {
                                view.showToast(AppContext.context.getString(R.string.no_connect));
                            } else {
                                view.showToast(AppContext.context.getString(R.string.time_out));
                            }
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    @Override
    public String getAuthorId() {
        return authorId;
    }

    @Override
    public List<AudioVO> getDataList() {
        return dataList;
    }

    @Override
    public AudioVO getItem(int position) {
        // Positions at or beyond the list size give null instead of throwing.
        if (position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void notifyPlayerChanged(String currentId, String lastId) {
        // Refreshes only the rows of the newly playing and the previously playing item; the lastId
        // parameter here is a player id and hides the paging cursor field.
        for (int i = 0; i < dataList.size(); i++) {
            AudioVO audio = dataList.get(i);
            if (TextUtils.equals(audio.id, currentId)) {
                adapter.notifyItemChanged(i);
            } else if (TextUtils.equals(audio.id, lastId)) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getSortType() {
        return sortType;
    }

    @Override
    public int getTotalNum() {
        return totalNum;
    }
}
