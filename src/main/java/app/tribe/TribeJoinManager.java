/*
 * Joins or leaves a tribe through a single shared manager. toggleJoin flips the tribe's current
 * joined flag and sends the id to the matching join or leave endpoint. It then reads a boolean
 * "result" from the first item of the response data. Only after a confirmed result does it update
 * the TribeInfo, notify the optional callback, show a toast on join and post a TribeEvent on the
 * RxBus. Every failure path reports to the callback instead of changing state.
 */
package app.tribe;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.data.TribeInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;

import app.context.AppContext;
import app.dialog.CustomToast;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.offline.select.AppUtils;
import app.tribe.event.TribeEvent;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TribeJoinManager {
    public static volatile TribeJoinManager instance;

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip it.
     */
    public static TribeJoinManager getInstance() {
        if (instance == null) {
            synchronized (TribeJoinManager.class) {
                if (instance == null) {
                    instance = new TribeJoinManager();
                }
            }
        }
        return instance;
    }

    public void toggleJoin(final TribeInfo info, @Nullable final JoinCallback callback) {
        // A null info or empty id fails at once with no request made.
        if (info == null || TextUtils.isEmpty(info.id)) {
            if (null != callback) {
                callback.onError(new RuntimeException("params err"));
            }
        } else {
            // The target state is the inverse of the current one. For example, isJoined false
            // gives join true and a joinTribe call with [{"id": "<id>"}].
            final boolean join = !info.isJoined;
            final JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", info.id);
            jsonArray.add(jsonObject);

            ApiService service = ApiClient.createApi(ApiService.class);
            Observable observable = null;

            if (join) {
                observable = service.joinTribe(jsonArray.toString());
            } else {
                observable = service.unJoinTribe(jsonArray.toString());
            }

            // Results are delivered through NewsUtils.applyIoMainSchedulers before any callback or
            // UI work in the observer below.
            observable.compose(NewsUtils::applyIoMainSchedulers)
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            // 10000 is the success code; any other value becomes a "bizCode err"
                            // error.
                            if (response.bizCode == 10000) {
                                boolean result = false;

                                // Gson leaves the untyped data as a list of LinkedTreeMap. If the
                                // list is empty, or "result" is missing or not a Boolean, result
                                // stays false and the call ends as "failed".
                                if (response.data instanceof ArrayList && ((ArrayList) response.data).size() > 0) {
                                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) ((ArrayList) response.data).get(0);
                                    Object objectResult = linkedTreeMap.get("result");
                                    if (objectResult instanceof Boolean) {
                                        result = (boolean) objectResult;
                                    }
                                }

                                if (!result) {
                                    if (null != callback) {
                                        callback.onError(new RuntimeException("failed"));
                                    }
                                } else {
                                    // info is changed only here, after the server confirms, so a
                                    // failed request leaves the old joined state.
                                    info.isJoined = join;
                                    if (null != callback) {
                                        callback.onJoinChanged(info.isJoined);
                                    }
                                    if (info.isJoined) {
                                        CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.s_will_keep_updated_in_my_tribes, info.name), Toast.LENGTH_LONG).show();
                                    }
                                    // On join the event waits until AppUtils.updateTribeLastPost
                                    // calls back, so listeners see the refreshed info. Leaving
                                    // posts the event immediately.
                                    if (join) {
                                        AppUtils.updateTribeLastPost(info, () -> {
                                            RxBus.Holder.instance.subject.onNext(new TribeEvent(info));
                                        });
                                    } else {
                                        RxBus.Holder.instance.subject.onNext(new TribeEvent(info));
                                    }
                                }
                            } else {
                                if (null != callback) {
                                    callback.onError(new RuntimeException("bizCode err"));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (null != callback) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public interface JoinCallback {
        void onJoinChanged(boolean join);

        void onError(@Nullable Throwable throwable);
    }
}
