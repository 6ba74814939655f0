/*
 * Loads one vote's details by id and passes the outcome to the attached view, keeping the last
 * valid result in voteData. A successful reply with options goes to onVoteLoaded, a bad code or
 * missing data to showEmpty, and errors to one of three error views by type. Nothing is delivered
 * while no view is attached.
 */
package com.fentedex.news.vote.presenter;

import net.jalvovia.ApiClient;
import com.fentedex.common.data.BaseResponse;
import app.identity.NewsUtils;
import com.fentedex.news.data.VoteData;
import app.offline.select.AppUtils;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.vote.contract.VoteContract;
import app.base.news.vote.view.VoteView;

import java.net.SocketTimeoutException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class VotePresenter extends VoteContract.Presenter {

    /**
     * Set only when a reply has code 10000 with data and options; a later failure keeps the old
     * value.
     */
    public VoteData voteData;

    public void loadVoteDetail(String id) {
        ApiService apiService = ApiClient.createApi(ApiService.class);
        apiService.voteDetail(id)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<VoteData>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(BaseResponse<VoteData> voteDataBaseResponse) {
                        VoteView view = getView();
                        // No attached view means the reply is dropped.
                        if (null != view) {
                            // Any bizCode other than 10000 counts as no vote, like a reply without
                            // data or options.
                            if (voteDataBaseResponse.bizCode != 10000) {
                                view.showEmpty();
                            } else {
                                VoteData data = voteDataBaseResponse.data;
                                if (null != data && null != data.getOptions()) {
                                    voteData = data;
                                    view.onVoteLoaded(data);
                                } else {
                                    view.showEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VoteView view = getView();
                        if (null != view) {
                            // The network check runs first, so a timeout that isNetworkException
                            // accepts shows the network error, not the timeout view.
                            if (AppUtils.isNetworkException(e)) {
                                view.showNetworkError();
                            } else if (e instanceof SocketTimeoutException) {
                                view.showTimeout();
                            } else {
                                view.showWithdrawError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
