/*
 * Applies the server's common-config entries to app-wide state as an RxJava observer. When bizCode
 * is 10000, onNext routes each key/value entry by key. Sensitive publishers, latest news ids, an
 * A/B flag, video download sources, push channel tabs and main tab config go into AppConfig,
 * preferences or the RxBus. User interests are handed to InterestConfigTask on the main thread.
 * Each key has its own try/catch that reports a commonconfig_err event tagged with the key, so one
 * malformed entry does not stop the rest. Unknown keys, upstream errors and completion are
 * ignored.
 */
package app.ads;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.data.MainTabConfig;
import com.fentedex.news.data.MainTabEvent;
import com.fentedex.news.data.VideoSourceApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.PrefsStore;
import app.util.RxBus;
import app.util2.ThreadHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Implements the raw Observer type, so onNext receives Object and must cast it.
 */
public final class CommonConfigObserver implements Observer {

    /**
     * Nothing is kept from the subscription, so this observer never disposes it.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object value) {
        // The cast relies on the upstream emitting BaseResponse<List<CommonConfigResponse>>.
        BaseResponse<List<CommonConfigResponse>> response = (BaseResponse<List<CommonConfigResponse>>) value;
        // Responses with any other bizCode are ignored and leave all config untouched.
        if (response.bizCode == 10000) {
            List<CommonConfigResponse> datas = response.data;
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    CommonConfigResponse configResponse = datas.get(i);
                    String key = configResponse.getConfigKey();
                    if ("sensitivePublisher".equals(key)) {
                        try {
                            String sensitiveJSONArray = configResponse.getConfigValue();
                            // An empty value clears the in-memory publisher set. It also saves an
                            // empty string under sensitive_publisher when keyValueStore is set.
                            if (TextUtils.isEmpty(sensitiveJSONArray)) {
                                AppConfig.sensitivePublishers.clear();
                                if (AppContext.keyValueStore != null) {
                                    ((PrefsStore) AppContext.keyValueStore).saveString("sensitive_publisher", "");
                                }
                            } else {
                                // A non-empty value is passed as is to
                                // AppConfig.addSensitivePublishers and saved unchanged under
                                // sensitive_publisher.
                                AppConfig.addSensitivePublishers(sensitiveJSONArray);
                                if (AppContext.keyValueStore != null) {
                                    ((PrefsStore) AppContext.keyValueStore).saveString("sensitive_publisher", sensitiveJSONArray);
                                }
                            }
                        } catch (Exception e) {
                            // Failures report an event with action sensitivePublisher. The other
                            // keys follow the same pattern with their own action name.
                            Report.Builder report = new Report.Builder();
                            report.action = "sensitivePublisher";
                            report.refer = "commonconfig_err";
                            NewsUtils.reportNewsEvent(report.build());
                        }

                    } else if ("latest_news_ids".equals(key)) {
                        try {
                            String latestNewsIds = configResponse.getConfigValue();
                            if (TextUtils.isEmpty(latestNewsIds)) {
                                // latest_news_ids fills AppConfig.followedTeams from an array of
                                // objects, mapping each id to its title. An empty value only
                                // clears it.
                                AppConfig.followedTeams.clear();
                            } else {
                                JsonParser parser = new JsonParser();
                                JsonArray array = parser.parse(latestNewsIds).getAsJsonArray();
                                if (array != null) {
                                    int length = array.size();
                                    // The map is cleared only after the value parses as an array,
                                    // so a non-array value keeps the old entries. An element
                                    // missing id or title throws mid-loop and leaves only the
                                    // entries added before it.
                                    AppConfig.followedTeams.clear();
                                    for (int j = 0; j < length; j++) {
                                        JsonObject object = array.get(j).getAsJsonObject();
                                        String id = object.get("id").getAsString();
                                        String name = object.get("title").getAsString();
                                        AppConfig.followedTeams.put(id, name);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Report.Builder report = new Report.Builder();
                            report.action = "latest_news_ids";
                            report.refer = "commonconfig_err";
                            NewsUtils.reportNewsEvent(report.build());
                        }
                    } else if ("lannetro_ab_test".equals(key)) {
                        try {
                            // The flag is true only for the exact value 1; any other value sets it
                            // false.
                            AppConfig.configLoaded = "1".equals(configResponse.getConfigValue());
                        } catch (Exception e) {
                            Report.Builder report = new Report.Builder();
                            report.action = "lannetro_ab_test";
                            report.refer = "commonconfig_err";
                            NewsUtils.reportNewsEvent(report.build());
                        }
                    } else if ("video_download_app".equals(key)) {
                        try {
                            String sourceJson = configResponse.getConfigValue();
                            if (TextUtils.isEmpty(sourceJson)) {
                                AppConfig.videoSources.clear();
                            } else {
                                JsonParser parser = new JsonParser();
                                JsonArray array = parser.parse(sourceJson).getAsJsonArray();
                                if (array != null) {
                                    int size = array.size();
                                    // As with followed teams, the list is cleared only after the
                                    // value parses as an array.
                                    AppConfig.videoSources.clear();
                                    for (int j = 0; j < size; ++j) {
                                        VideoSourceApp app = new VideoSourceApp();
                                        JsonObject object = array.get(j).getAsJsonObject();
                                        // Each field is optional: an absent key leaves that
                                        // property of VideoSourceApp unset, and the entry is still
                                        // added.
                                        JsonElement idElement = object.get("id");
                                        if (idElement != null) {
                                            app.setId(idElement.getAsString());
                                        }
                                        JsonElement downloadUrlElement = object.get("downloadUrl");
                                        if (downloadUrlElement != null) {
                                            app.setDownloadUrl(downloadUrlElement.getAsString());
                                        }
                                        JsonElement logoUrlElement = object.get("logoUrl");
                                        if (logoUrlElement != null) {
                                            app.setLogoUrl(logoUrlElement.getAsString());
                                        }
                                        JsonElement appNameElement = object.get("appName");
                                        if (appNameElement != null) {
                                            app.setAppName(appNameElement.getAsString());
                                        }
                                        AppConfig.videoSources.add(app);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Report.Builder report = new Report.Builder();
                            report.action = "video_download_app";
                            report.refer = "commonconfig_err";
                            NewsUtils.reportNewsEvent(report.build());
                        }
                    } else if ("user_hobby_config".equals(key)) {
                        // Interest parsing runs later on the main thread, and its errors are
                        // reported there, not by this loop.
                        ThreadHelper.postMain(new InterestConfigTask(this, configResponse));
                    } else if ("push_channel_config".equals(key) || "push_channel_config_google".equals(key)) {
                        try {
                            String channelJson = configResponse.getConfigValue();
                            if (TextUtils.isEmpty(channelJson)) {
                                // Both push channel keys share this handler; an empty value calls
                                // savePushChannelTab with three nulls.
                                AppConfig.savePushChannelTab(null, null, null);
                            } else {
                                JsonParser parser = new JsonParser();
                                JsonArray array = parser.parse(configResponse.getConfigValue()).getAsJsonArray();
                                if (array != null) {
                                    int length = array.size();
                                    // savePushChannelTab is called once per element, in array
                                    // order, with the element's name, id and url. A missing field
                                    // throws and skips the remaining elements.
                                    for (int j = 0; j < length; j++) {
                                        JsonObject object = array.get(j).getAsJsonObject();
                                        String name = object.get("name").getAsString();
                                        String url = object.get("url").getAsString();
                                        String id = object.get("id").getAsString();
                                        AppConfig.savePushChannelTab(name, id, url);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Report.Builder report = new Report.Builder();
                            report.action = "push_channel_config";
                            report.refer = "commonconfig_err";
                            NewsUtils.reportNewsEvent(report.build());
                        }
                    } else if ("main_tab_icon_text".equals(key)) {
                        try {
                            String maintabJson = configResponse.getConfigValue();
                            // Unlike the other keys, an empty value changes nothing here. A
                            // non-empty one is parsed into MainTabConfig and published on the
                            // RxBus subject as a MainTabEvent.
                            if (!TextUtils.isEmpty(maintabJson)) {
                                MainTabConfig maintabObject = new Gson().fromJson(maintabJson, MainTabConfig.class);
                                RxBus bus = RxBus.Holder.INSTANCE;
                                MainTabEvent event = new MainTabEvent(maintabObject);
                                bus.subject.onNext(event);
                            }
                        } catch (Exception e) {
                            Report.Builder report = new Report.Builder();
                            report.action = "main_tab_icon_text";
                            report.refer = "commonconfig_err";
                            NewsUtils.reportNewsEvent(report.build());
                        }
                    }
                }
            }
        }
    }

    /**
     * Upstream errors are dropped, and config already applied stays as it is.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }
}
