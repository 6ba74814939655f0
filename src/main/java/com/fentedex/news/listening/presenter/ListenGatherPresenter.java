/*
 * Loads and shows a paged list of listening articles for one sub-channel, with a header group of
 * listening channels read from a remote common config. refresh() asks for the first page with a
 * null cursor and, while channelList is still empty, also fetches the channel config. loadMore()
 * asks for the next page with lastId, which each successful page resets from listArticles. Both
 * paths rebuild newDatas from listArticles plus stable and common items, diff it against oldDatas
 * with DiffUtil and dispatch the result to the inherited adapter. isRefreshing and isLoading allow
 * one request of each kind at a time, and every non-empty page is cached as JSON off the main
 * thread.
 */
package com.fentedex.news.listening.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.util.CachePrefs;
import app.feed.ArticleListPresenter;
import app.feed.ArticleRepository;
import app.feed.ArticleRepositoryImpl;
import app.feed.DataCallback;
import app.feed.FeedView;
import app.feed.StatusView;
import listening.audio.ListeningChannel;
import listening.audio.ListeningChannelGroup;
import app.audio.callback.ShowFailedRunnable;
import app.audio.callback.ShowNoMoreInfoRunnable;
import app.audio.callback.ShowZeroRunnable;
import app.util2.ThreadHelper;
import app.offline.select.AppUtils;
import app.support.StringConcat;

/**
 * 按照小分类加载的列表
 */
public class ListenGatherPresenter extends ArticleListPresenter<ArticleRepository> {
          /**
           * Set by loadMore and cleared in both of its callbacks, so a second loadMore while one
           * is running is ignored.
           */
          public boolean isLoading;
          /**
           * Set by refresh and cleared only after refreshList or refreshError has run, so
           * overlapping refresh calls are dropped.
           */
          public boolean isRefreshing;
          /**
           * Paging cursor sent by getListenList when not refreshing; it stays null until a page
           * leaves listArticles non-empty.
           */
          public String lastId;

          /**
           * 小分类id
           */
          public String subChannelId;

          /**
           * sub keys both the repository and the superclass channel, while subChannelId is what
           * the list request and the playlist name use.
           */
          public ListenGatherPresenter(FeedView view, String sub, String subChannelId) {
                    super(view, new ArticleRepositoryImpl(sub), sub);
                    this.subChannelId = subChannelId;
          }

          @Override
          public boolean isFeedAudioList() {
                    return false;
          }

          /**
           * Null or empty lists return early, so an empty page never overwrites the cached JSON of
           * the last non-empty one.
           */
          private void dbInsert(List<ListArticle> list) {
                    if (list == null || list.isEmpty()) {
                              return;
                    }
                    // The Gson encoding and prefs write run on a background thread, and each call
                    // replaces the value stored under mChannelId. Callers pass a fresh ArrayList,
                    // so the lambda does not share the list they keep changing.
                    ThreadHelper.postBackground(() -> {
                              String data = new Gson().toJson(list);
                              CachePrefs.getChannelCachePrefs().edit().putString(mChannelId, data).apply();
                    });
          }

          /**
           * A refresh sends a null cursor to get the first page, and otherwise lastId continues
           * after the last loaded article; the outcome goes only to dataCallback.
           */
          private void getListenList(boolean refresh, DataCallback<List<ListArticle>> dataCallback) {
                    ApiService apiService = ApiClient.createApi(ApiService.class);
                    Call<BaseResponse<List<ListArticle>>> call = apiService.getListenList(subChannelId, refresh ? null : lastId);
                    call.enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
                              @Override
                              public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
                                        // A missing response, an HTTP error, an empty body or any
                                        // bizCode other than 10000 is routed to onFailure with a
                                        // null throwable. dataCallback.onFailure can therefore get
                                        // null, which loadMoreError handles as a non-connection
                                        // failure.
                                        if (response == null || !response.isSuccessful() || response.body() == null || response.body().bizCode != 10000) {
                                                  onFailure(call, null);
                                                  return;
                                        }
                                        // data may still be null here; refreshList ignores a null
                                        // list and loadMoreList treats it as empty.
                                        List<ListArticle> list = response.body().data;
                                        dataCallback.onGetData(list);
                              }

                              @Override
                              public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
                                        dataCallback.onFailure(t);
                              }
                    });
          }

          /**
           * Filled by loadListeningChannelConfig and handed by reference to the
           * ListeningChannelGroup that addStableItem puts at the top of the list.
           */
          public List<ListeningChannel> channelList = new ArrayList<>();

          /**
           * Returns at once while channels are loaded. A failed or empty fetch leaves the list
           * empty, so the next refresh tries again.
           */
          private void loadListeningChannelConfig() {
                    if (!channelList.isEmpty()) {
                              return;
                    }
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                              jsonObject.put("appId", "common");
                              jsonObject.put("namespace", "application");
                              jsonObject.put("operId", CountryManager.getCountryId());
                              String language = CountryManager.getSavedLanguage();
                              // Only ar, fr and sw get their own key; any other saved language
                              // falls back to English. For example, "sw" asks for
                              // app_channel_listening_sw and "de" asks for
                              // app_channel_listening_en.
                              jsonObject.put("configKey", "app_channel_listening_" + ((TextUtils.equals(language, "ar") || TextUtils.equals(language, "fr") || TextUtils.equals(language, "sw")) ? language : "en"));
                              jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                              e.printStackTrace();
                    }
                    ApiService apiService = ApiClient.createApi(ApiService.class);
                    // The query is sent as the string form of a one-element JSON array that holds
                    // the object built above.
                    Call<BaseResponse<JsonArray>> call = apiService.getCommonConfig(jsonArray.toString());
                    call.enqueue(new Callback<BaseResponse<JsonArray>>() {
                              @Override
                              public void onResponse(@NonNull Call<BaseResponse<JsonArray>> call, @NonNull Response<BaseResponse<JsonArray>> response) {
                                        // A non-successful response, a bad bizCode or empty data
                                        // returns without touching channelList.
                                        if (response.isSuccessful()) {
                                                  BaseResponse<JsonArray> baseResponse = response.body();
                                                  if (baseResponse == null || baseResponse.bizCode != 10000 || baseResponse.data == null || baseResponse.data.size() == 0) {
                                                            return;
                                                  }
                                                  JsonArray jsonArray = baseResponse.data;
                                                  // Only the first config entry is read. Its
                                                  // configValue must be a JSON object string whose
                                                  // "listening" array the loop below walks.
                                                  JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                                                  if (jsonObject.get("configValue") == null) {
                                                            return;
                                                  }
                                                  String strConfigValue = jsonObject.get("configValue").getAsString();
                                                  try {
                                                            JSONObject jsonObjectConfig = new JSONObject(strConfigValue);
                                                            JSONArray jsonArrayChannel = jsonObjectConfig.getJSONArray("listening");
                                                            // The list is cleared before parsing. Each channel
                                                            // needs name, displayName, iconUrl and a string
                                                            // array category1, and a missing key throws
                                                            // JSONException, which keeps the channels already
                                                            // added.
                                                            channelList.clear();
                                                            for (int i = 0; i < jsonArrayChannel.length(); i++) {
                                                                      ListeningChannel channel = new ListeningChannel();
                                                                      JSONObject jsonObjectChannel = (JSONObject) jsonArrayChannel.get(i);
                                                                      channel.name = jsonObjectChannel.getString("name");
                                                                      channel.displayName = jsonObjectChannel.getString("displayName");
                                                                      channel.iconUrl = jsonObjectChannel.getString("iconUrl");
                                                                      ArrayList<String> category = new ArrayList<>();
                                                                      JSONArray jsonArrayCategory = jsonObjectChannel.getJSONArray("category1");
                                                                      for (int j = 0; j < jsonArrayCategory.length(); j++) {
                                                                                category.add((String) jsonArrayCategory.get(j));
                                                                      }
                                                                      channel.addCategories(category);
                                                                      channelList.add(channel);
                                                                      // The header reads channelList only when items are
                                                                      // rebuilt, so notifyDataChange and view.refreshList
                                                                      // run on the main thread for each channel that is
                                                                      // added.
                                                                      ThreadHelper.postMain(() -> {
                                                                                notifyDataChange();
                                                                                view.refreshList();
                                                                      });
                                                            }
                                                  } catch (JSONException e) {
                                                            e.printStackTrace();
                                                  }
                                        }
                              }

                              // Failures are ignored; channelList stays empty, so the next refresh
                              // repeats the request.
                              @Override
                              public void onFailure(@NonNull Call<BaseResponse<JsonArray>> call, @NonNull Throwable t) {

                              }
                    });
          }

          @Override
          public void refresh() {
                    if (isRefreshing) {
                              return;
                    }
                    isRefreshing = true;
                    getListenList(true, new DataCallback<List<ListArticle>>() {
                              @Override
                              public void onGetData(List<ListArticle> data) {
                                        // refreshList runs before the flag is cleared, so a
                                        // refresh requested during the rebuild is still dropped.
                                        refreshList(data);
                                        isRefreshing = false;
                              }

                              @Override
                              public void onFailure(Throwable throwable) {
                                        refreshError();
                                        isRefreshing = false;
                              }
                    });
                    //加载收听频道配置
                    loadListeningChannelConfig();
          }

          @Override
          public void loadMore(StatusView view) {
                    if (isLoading || listArticles.size() == 0) {
                              return;
                    }
                    isLoading = true;
                    view.showLoading();
                    getListenList(false, new DataCallback<List<ListArticle>>() {
                              @Override
                              public void onGetData(List<ListArticle> data) {
                                        loadMoreList(data, view);
                                        isLoading = false;
                              }

                              @Override
                              public void onFailure(Throwable throwable) {
                                        loadMoreError(view, throwable);
                                        isLoading = false;
                              }
                    });
          }

          /**
           * 刷新后 加载常规内容流
           *
           * @param data 数据
           */
          private void refreshList(List<ListArticle> data) {
                    // A null page changes nothing. A non-null empty page keeps the current
                    // articles but still rebuilds the list and the footer.
                    if (data == null) {
                              return;
                    }
                    NewsUtils.logEvent("news_loaded_success");
                    // The current display list becomes oldDatas so DiffUtil can compare it with
                    // the rebuilt newDatas.
                    oldDatas.clear();
                    oldDatas.addAll(newDatas);
                    newDatas.clear();
                    // Only a non-empty page replaces the articles, so an empty refresh leaves the
                    // previous content on screen.
                    if (data.size() > 0) {
                              listArticles.clear();
                              listArticles.addAll(0, data);
                    }

                    if (listArticles.size() > 0) {
                              view.hideRetryView();
                    } else {
                              view.showMessage(R.string.no_related_content);
                    }
                    // The rebuilt order is: the channel group at index 0 from addStableItem, then
                    // the articles, then whatever addCommonItem adds.
                    newDatas.addAll(listArticles);
                    addStableItem(newDatas);
                    addCommonItem(newDatas);
                    // The diff is computed on the thread that delivered the response, before the
                    // view is updated.
                    final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
                    if (listArticles.size() > 0) {
                              view.hideRetryView();
                    } else {
                              view.showMessage(R.string.no_related_content);
                    }
                    // The footer gets the size of the fetched page, not the size of the whole
                    // list.
                    view.setFooterState(true, data.size());
                    diffResult.dispatchUpdatesTo(adapter);
                    view.refreshList();
                    if (!data.isEmpty()) {
                              dbInsert(new ArrayList<>(data));
                    }
                    if (listArticles.size() > 0) {
                              // The cursor is taken from listArticles through
                              // StringConcat.elementFromEnd(listArticles, 1) and used by the next
                              // loadMore.
                              lastId = ((BaseData) StringConcat.elementFromEnd(listArticles, 1)).getId();
                    }
                    // The flag passed here is true, while loadMoreList passes false with each new
                    // page.
                    updatePlayerPlayList(getAudioArticleList(), true);
          }

          @Override
          public void addCommonItem(List<BaseData> list) {
                    if (list.size() >= 6) {
                              super.addCommonItem(list);
                    }
          }

          @Override
          public void addStableItem(List<BaseData> list) {
                    if (!channelList.isEmpty()) {
                              ListeningChannelGroup listeningChannelGroup = new ListeningChannelGroup();
                              listeningChannelGroup.channels = channelList;
                              list.add(0, listeningChannelGroup);
                    }
                    super.addStableItem(list);
                    // 去掉刷新的数据
                    list.remove(midRefreshData);
          }

          @Override
          public String getPlayListName() {

                    // Joins "LISTEN_LIST" with subChannelId, so each sub-channel gets its own
                    // playlist name.
                    return StringConcat.start("LISTEN_LIST").append(subChannelId).toString();
          }

          /**
           * 刷新失败后的提示文案
           */
          private void refreshError() {
                    NewsUtils.logEvent("news_loaded_failure");
                    ThreadHelper.postMain(() -> {
                              if (listArticles.size() == 0) {
                                        if (!AppUtils.isNetworkConnected(AppContext.AppContext)) {
                                                  view.showMessage(R.string.no_network);
                                        } else {
                                                  view.showMessage(R.string.article_wrong);
                                        }
                              } else if (!AppUtils.isNetworkConnected(AppContext.AppContext)) {
                                        view.hideProgress();
                              }
                    });
                    view.setFooterState(false, 0);
          }

          /**
           * The StatusView parameter shadows the view field, which is why the toast goes through
           * this.view while hideLoading goes to the StatusView. A null throwable from a bad
           * response takes the ShowFailedRunnable branch.
           */
          private void loadMoreError(StatusView view, Throwable throwable) {
                    NewsUtils.logEvent("news_pull_up_failure");
                    if (throwable instanceof ConnectException) {
                              ThreadHelper.postMain(() -> {
                                        this.view.showToast(R.string.no_internet);
                                        view.hideLoading();
                              });

                    } else {
                              ThreadHelper.postMain(new ShowFailedRunnable(view));
                    }
          }

          /**
           * A null page becomes an empty list, so the player update and the success event happen
           * even when nothing new arrives.
           */
          private void loadMoreList(List<ListArticle> data, StatusView view) {
                    if (data == null) {
                              data = new ArrayList<>();
                    }
                    updatePlayerPlayList(data, false);
                    NewsUtils.logEvent("news_pull_up_success");
                    // An empty page shows "no more" once over ten articles are loaded, and the
                    // zero state otherwise; for example, 12 articles give ShowNoMoreInfoRunnable
                    // and 8 give ShowZeroRunnable.
                    if (data.size() == 0 && listArticles.size() > 10) {
                              ThreadHelper.postMain(new ShowNoMoreInfoRunnable(view));
                    } else if (data.size() == 0) {
                              ThreadHelper.postMain(new ShowZeroRunnable(view));
                    } else {
                              view.showRetry();
                              oldDatas.clear();
                              oldDatas.addAll(newDatas);
                              newDatas.clear();
                              // New articles are appended and addMoveItem runs on the full article
                              // list before newDatas is rebuilt in the same order as in
                              // refreshList.
                              listArticles.addAll(data);
                              addMoveItem(listArticles);
                              newDatas.addAll(listArticles);
                              addStableItem(newDatas);
                              addCommonItem(newDatas);
                              final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
                              // The diff is computed here, and only its dispatch to the adapter is
                              // posted to the main thread.
                              ThreadHelper.postMain(() -> {
                                        result.dispatchUpdatesTo(adapter);
                              });

                              if (listArticles.size() > 0) {
                                        // The cursor moves to the element that
                                        // StringConcat.elementAt(listArticles, -1) returns after
                                        // the append.
                                        lastId = ((BaseData) StringConcat.elementAt(listArticles, -1)).getId();
                              }
                              if (!data.isEmpty()) {
                                        dbInsert(new ArrayList<>(data));
                              }
                    }
          }

}
