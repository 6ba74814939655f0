/*
 * Builds the listening home page's item list from two remote sources: listen authors and a
 * listening channel config. getListenAuthors and getListenChannelConfig each subscribe to a model
 * call, store what they get in authors or channelList, and call updateDataList. updateDataList
 * rebuilds dataList in a fixed order: subscribed authors, recommended authors, channel follows,
 * then a news title and the channels. Each subscription is registered through addDisposable. The
 * authors result also decides which state the view opens: content, refresh error, network error or
 * withdraw error.
 */
package com.fentedex.news.listening.presenter;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.BaseData;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.listening.contract.ListenHomeContract;
import com.fentedex.news.listening.data.ListenAuthors;
import com.fentedex.news.listening.data.ListenTitle;
import com.fentedex.news.listening.data.RecommendAuthors;
import com.fentedex.news.listening.data.SubscribedAuthors;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppContext;
import listening.audio.ListeningChannel;
import app.podcast.view.contract.PodcastDetailView;
import app.core.news.ui.state.content.ContentState;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ListenHomePagePresenter extends ListenHomeContract.Presenter {

          /**
           * Raw configValue of the last processed config. An identical string in a later response
           * skips parsing and the rebuild.
           */
          public String lastConfigValue = null;
          /**
           * Replaced only by a non-empty authors response, so earlier data survives empty
           * responses and errors.
           */
          public ListenAuthors authors;
          /**
           * Recreated on each rebuild that has user follows and left as it was otherwise;
           * getSubscribedList and hideTipView both read it.
           */
          public SubscribedAuthors subscribedAuthors;
          public List<ListeningChannel> channelList = new ArrayList<>();

          /**
           * getDataList returns this same instance, and updateDataList clears and refills it in
           * place, so holders of the reference see each rebuild.
           */
          public List<BaseData> dataList = new ArrayList<>();

          @Override
          public List<BaseData> getDataList() {
                    return dataList;
          }

          /**
           * Everything is rebuilt from authors and channelList on every call, so the two responses
           * can arrive in either order. The view's showLoading is called at the end when a view is
           * attached.
           */
          private void updateDataList() {
                    dataList.clear();
                    if (authors != null && !authors.isEmpty()) {
                              // userFollow
                              if (authors.userFollows != null && !authors.userFollows.isEmpty()) {
                                        subscribedAuthors = new SubscribedAuthors();
                                        subscribedAuthors.followLabelDataList = authors.userFollows;
                                        dataList.add(subscribedAuthors);
                              }

                              // recommend
                              if (authors.recommendFollows != null && !authors.recommendFollows.isEmpty()) {
                                        RecommendAuthors recommendAuthors = new RecommendAuthors();
                                        recommendAuthors.followLabelDataList = authors.recommendFollows;
                                        dataList.add(recommendAuthors);
                              }

                              // Other channel collection
                              if (authors.channelFollows != null && !authors.channelFollows.isEmpty()) {
                                        dataList.addAll(authors.channelFollows);
                              }
                    }
                    if (channelList != null && !channelList.isEmpty()) {
                              // The news title goes in only when there are channels, right before
                              // them.
                              dataList.add(new ListenTitle(AppContext.AppContext.getString(R.string.news)));
                              dataList.addAll(channelList);
                    }
                    PodcastDetailView view = getView();
                    if (view != null) {
                              view.showLoading();
                    }
          }

          @Override
          public void getListenChannelConfig() {
                    model.getListenChannelConfig().subscribe(new Observer<BaseResponse<List<CommonConfigResponse>>>() {
                              @Override
                              public void onSubscribe(Disposable d) {
                                        addDisposable(d);
                              }

                              @Override
                              public void onNext(BaseResponse<List<CommonConfigResponse>> response) {
                                        // Null or empty data, a null first entry or a blank
                                        // configValue returns without touching channelList or
                                        // lastConfigValue.
                                        List<CommonConfigResponse> data = response.data;
                                        if (data == null || data.size() <= 0 || data.get(0) == null) {
                                                  return;
                                        }
                                        String strConfigValue = data.get(0).getConfigValue();

                                        if (TextUtils.isEmpty(strConfigValue)) {
                                                  return;
                                        }
                                        // 条目不一样再处理
                                        if (TextUtils.equals(strConfigValue, lastConfigValue)) {
                                                  return;
                                        }
                                        lastConfigValue = strConfigValue;
                                        // Clearing happens before parsing, so a JSONException at
                                        // element k keeps elements 0 to k-1, and updateDataList
                                        // still runs with them.
                                        channelList.clear();
                                        try {
                                                  JSONObject jsonObject = new JSONObject(strConfigValue);
                                                  JSONArray jsonArray = jsonObject.getJSONArray("listening");
                                                  for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject object = (JSONObject) jsonArray.get(i);
                                                            channelList.add(new ListeningChannel(object));
                                                  }
                                        } catch (JSONException e) {
                                                  e.printStackTrace();
                                        }
                                        updateDataList();
                              }

                              // Errors are ignored; channelList and lastConfigValue keep their
                              // previous values.
                              @Override
                              public void onError(Throwable e) {

                              }

                              @Override
                              public void onComplete() {

                              }
                    });

          }

          @Override
          public void getListenAuthors() {
                    model.getListenAuthors().subscribe(new Observer<BaseResponse<ListenAuthors>>() {
                              @Override
                              public void onSubscribe(Disposable d) {
                                        addDisposable(d);
                              }

                              @Override
                              public void onNext(BaseResponse<ListenAuthors> response) {

                                        ListenAuthors data = response.data;
                                        // An empty response leaves authors as it was, but the view
                                        // state below is still chosen from that earlier data.
                                        if (data != null && !data.isEmpty()) {
                                                  // Subscribed authors are capped at ten; for example,
                                                  // 14 user follows become the first 10.
                                                  if (data.userFollows != null && data.userFollows.size() > 10) {
                                                            data.userFollows = data.userFollows.subList(0, 10);
                                                  }
                                                  authors = data;
                                                  updateDataList();
                                        }
                                        PodcastDetailView view = getView();
                                        if (view == null) {
                                                  return;
                                        }
                                        // With no usable authors, even after earlier responses,
                                        // the refresh error state opens; otherwise the content
                                        // state opens and loading is hidden.
                                        if (authors == null || authors.isEmpty()) {
                                                  view.openActivity(RefreshErrorState.class);
                                                  return;
                                        }

                                        view.openActivity(ContentState.class);
                                        view.hideLoading();
                              }

                              @Override
                              public void onError(Throwable e) {
                                        // When authors are already loaded, the content stays and
                                        // only a toast shows: no_connect for ConnectException,
                                        // time_out for other errors. Without authors, a full error
                                        // state opens based on the same test.
                                        PodcastDetailView view = getView();
                                        if (view == null) {
                                                  return;
                                        }
                                        if (authors != null && !authors.isEmpty()) {
                                                  if (e instanceof ConnectException) {
                                                            view.showToast(AppContext.AppContext.getString(R.string.no_connect));
                                                  } else {
                                                            view.showToast(AppContext.AppContext.getString(R.string.time_out));
                                                  }
                                                  view.hideLoading();
                                                  return;
                                        }

                                        if (e instanceof ConnectException) {
                                                  view.openActivity(NetworkErrorState.class);
                                        } else {
                                                  view.openActivity(WithdrawErrorState.class);
                                        }
                              }

                              @Override
                              public void onComplete() {

                              }
                    });

          }

          @Override
          public SubscribedAuthors getSubscribedList() {
                    return subscribedAuthors;
          }

          @Override
          public void hideTipView() {
                    if (subscribedAuthors != null) {
                              if (subscribedAuthors.showTip) {
                                        subscribedAuthors.showTip = false;
                                        PodcastDetailView view = getView();
                                        if (view != null) {
                                                  view.showLoading();
                                        }
                              }
                    }
          }

}
