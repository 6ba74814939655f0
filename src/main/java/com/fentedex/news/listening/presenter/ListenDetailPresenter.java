/*
 * Loads the listening detail screen through the contract's model: initData fetches one audio item
 * and recommendPodcast fetches related podcasts. Each stream checks bizCode in doOnNext and throws
 * BizCodeException for anything other than 10000, so business failures reach onError. Each also
 * registers its subscription through addDisposable and checks getView() for null before touching
 * the view.
 */
package com.fentedex.news.listening.presenter;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.contract.ListenDetailContract;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ListenDetailPresenter extends ListenDetailContract.Presenter {

    /**
     * Carries no message and only marks a response whose bizCode was not 10000.
     */
    public final class BizCodeException extends Exception {}

    @Override
    public void initData(String id) {
        model.getAudioDetail(id)
                .doOnNext(new Consumer<BaseResponse<AudioVO>>() {
                    @Override
                    public final void accept(BaseResponse<AudioVO> t) throws BizCodeException {
                        // Throwing here ends the stream through onError, so onNext only ever sees
                        // bizCode 10000.
                        if (t.bizCode != 10000) {
                            throw new BizCodeException();
                        }
                    }
                }).subscribe(new Observer<BaseResponse<AudioVO>>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<AudioVO> listBaseResponse) {
                if (getView() != null) {
                    // Non-null data is shown as the playing audio, while null data only hides the
                    // loading state.
                    if (listBaseResponse.data != null) {
                        AudioVO audioVO = (AudioVO) listBaseResponse.data;
                        getView().showPlayingAudio(audioVO);
                    }

                    if (listBaseResponse.data == null) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Connection and host-lookup failures show the empty state. Every other error,
                // BizCodeException included, takes the other branch.
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    if (getView() != null) {
                        getView().showEmptyState();
                    }
                } else {
                    if (getView() != null) {
                        getView().showLoading();
                    }
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void recommendPodcast(String id) {
        model.recommendPodcasts(id)
                .doOnNext(new Consumer<BaseResponse<List<PodcastData>>>() {
                    @Override
                    public final void accept(BaseResponse<List<PodcastData>> t) throws BizCodeException {
                        if (t.bizCode != 10000) {
                            throw new BizCodeException();
                        }
                    }
                }).subscribe(new Observer<BaseResponse<List<PodcastData>>>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<List<PodcastData>> listBaseResponse) {
                if (getView() != null) {
                    // A null data list leaves the view unchanged.
                    if (listBaseResponse.data != null) {
                        List<PodcastData> designations = (List<PodcastData>) listBaseResponse.data;
                        getView().showPodcastList(designations);
                    }
                }

            }

            // Errors are ignored, so a failed recommendation, whether from the network or from
            // bizCode, leaves the view as it is.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        });
    }

}
