/*
 * Lazily created singleton that toggles whether the user follows a label and binds label avatars.
 * follow reads the label's current state and sends either a follow or an unfollow request with a
 * one-element JSON array. The result is checked in onNext, and the label object is flipped only
 * after the server confirms. Confirmed changes then notify the optional callback and post a
 * FollowLabelEvent on RxBus. The cached follow list and the subscription records are updated next.
 * A first Tag or SpCoverage follow opens FirstFollowActivity; other follows show a toast.
 * bindAvatar and loadLogo choose between a remote logo, a letter bitmap and fixed drawables.
 */
package app.follow2;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.detailmore.FirstFollowActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.CircleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.transsnet.news.more.ngblog.R;

import java.util.Iterator;
import java.util.List;

import app.context.AppContext;
import app.dialog.CustomToast;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import subscription.SubscriptionManager;
import app.util.CachePrefs;
import app.util.ImageUtil;
import app.util.RxBus;
import app.ads.FollowLabelCache;
import app.message.FollowLabelEvent;
import app.offline.select.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FollowManager {

    public static volatile FollowManager instance;

    public void follow(FollowLabelData followData, @Nullable FollowCallback callback) {
        // Without both an id and a followType, no request is sent and the callback gets a "params
        // err" error.
        if (TextUtils.isEmpty(followData.id) || TextUtils.isEmpty(followData.followType)) {
            if (null != callback) {
                callback.onError(new RuntimeException("params err"));
            }
            return;
        }
        // The direction comes from the label's current state: a followed label is unfollowed, and
        // any other label is followed.
        final boolean follow = !followData.isFollowed();
        // The body is a JSON array with one object, for example [{"id":"42","followType":"Tag"}].
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", followData.id);
        jsonObject.addProperty("followType", followData.followType);
        jsonArray.add(jsonObject);

        // A new ApiService is created on each call. The chosen request is composed with
        // NewsUtils::applyIoMainSchedulers before subscribing.
        ApiService request = ApiClient.createApi(ApiService.class);
        (follow ? request.follow(jsonArray.toString()) : request.unFollow(jsonArray.toString()))
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object value) {
                        BaseResponse response = (BaseResponse) value;
                        // Any bizCode other than 10000 is reported as "bizCode err", and the
                        // label's state is not changed.
                        if (response.bizCode != 10000) {
                            if (null != callback) {
                                callback.onError(new RuntimeException("bizCode err"));
                            }
                            return;
                        }
                        if (follow) {
                            // For a follow, response.data is cast to a map keyed by label id, and
                            // only a Boolean true for this id counts as success. An unfollow skips
                            // this check.
                            Object label = ((LinkedTreeMap) response.data).get(followData.id);
                            if (!(label instanceof Boolean) || !((Boolean) label)) {
                                if (null != callback) {
                                    callback.onError(new RuntimeException("failed"));
                                }
                                return;
                            }
                        }
                        // The label is updated only after the server result passes the checks
                        // above. The callback hears of the change before the events and the cache
                        // are updated.
                        followData.setFollowed(follow);
                        if (null != callback) {
                            callback.onFollowChanged(follow);
                        }
                        // This is read after setFollowed, so it equals !follow. This branch
                        // handles a confirmed unfollow.
                        if (!followData.isFollowed()) {
                            // 发消息
                            FollowLabelEvent followLabelEvent = new FollowLabelEvent(false, followData);
                            RxBus.Holder.INSTANCE.subject.onNext(followLabelEvent);

                            List<FollowLabelData> followList = FollowLabelCache.getFollowCache();
                            Iterator<FollowLabelData> iterator = followList.iterator();
                            while (iterator.hasNext()) {
                                FollowLabelData item = iterator.next();
                                // Only the first cached entry with the same non-null id is
                                // removed, because break stops the scan after one match.
                                if (item.getId() != null && item.getId().equals(followData.getId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                            SubscriptionManager.unsubscribe(followData);
                            // The shortened list is written back after the subscription is
                            // removed.
                            FollowLabelCache.saveFollowLabels(followList);
                        } else {
                            // The first follow of a Tag or SpCoverage label clears the
                            // follow_first preference and opens FirstFollowActivity instead of
                            // showing a toast. Later follows, and follows of other types, take the
                            // toast branch.
                            if (FollowLabelCache.isFollowFirst() && ("Tag".equals(followData.followType) || "SpCoverage".equals(followData.followType))) {
                                CachePrefs.getNewsPrefs().edit().putBoolean("follow_first", false).apply();
                                FirstFollowActivity.start(AppContext.context);
                            } else {
                                String displayName;
                                if (TextUtils.isEmpty(followData.name)) {
                                    // With no name, the toast shows the id passed through
                                    // AppUtils.maskId.
                                    displayName = AppUtils.maskId(followData.id);
                                } else {
                                    displayName = followData.name;
                                }
                                // Tag labels use the topics string, and every other follow type
                                // uses the s_will_recommended_more string.
                                if ("Tag".equals(followData.followType)) {
                                    CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.topics_will_recommended_more, displayName), Toast.LENGTH_LONG).show();
                                } else {
                                    CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.s_will_recommended_more, displayName), Toast.LENGTH_LONG).show();
                                }
                            }

                            // Unlike the unfollow path, which posts its event first, this event is
                            // posted after the first-follow screen or toast has been triggered.
                            FollowLabelEvent followLabelEvent = new FollowLabelEvent(true, followData);
                            RxBus.Holder.INSTANCE.subject.onNext(followLabelEvent);

                            List<FollowLabelData> followList = FollowLabelCache.getFollowCache();
                            // The label is inserted at index 0, so the newest follow comes first.
                            // There is no duplicate check, so a label already in the cache would
                            // appear twice.
                            followList.add(0, followData);
                            SubscriptionManager.addSubscription(followData);
                            FollowLabelCache.saveFollowLabels(followList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors, such as network failures, go to the callback unchanged.
                        // The label's state is untouched.
                        if (null != callback) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets the VIP badge from isVip and role, then loads the logo with ic_follow_default as the
     * fallback.
     */
    public void bindAvatar(CircleImageView imageView, FollowLabelData labelData) {
        imageView.setVip(labelData.isVip, labelData.role);
        loadLogo(imageView, labelData, R.drawable.ic_follow_default);
    }

    public void loadLogo(ImageView imageView, FollowLabelData labelData, @DrawableRes int defId) {
        String logo = labelData.logo;
        // When there is no logo, an SpCoverage label gets the special topic drawable. A label with
        // a name gets a generated bitmap built from its first character. Any other label gets
        // defId.
        if (TextUtils.isEmpty(logo)) {
            if (TextUtils.equals(labelData.followType, "SpCoverage")) {
                imageView.setImageResource(R.drawable.special_topic_logo);
            } else if (!TextUtils.isEmpty(labelData.getName())) {
                imageView.setImageBitmap(ImageUtil.createAvatarBitmap(imageView.getContext(), labelData.getName().substring(0, 1)));
            } else {
                imageView.setImageResource(defId);
            }
        } else {
            // A remote logo passes ic_follow_default for both drawable arguments, not defId.
            ImageUtil.loadImage(imageView.getContext(), logo, imageView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
    }

    /**
     * Double-checked locking. The volatile field makes the second check see an instance fully
     * built by another thread.
     */
    public static FollowManager getInstance() {
        if (null == instance) {
            synchronized (FollowManager.class) {
                if (null == instance) {
                    instance = new FollowManager();
                }
            }
        }
        return instance;
    }


    /**
     * Receives the outcome of follow. onFollowChanged gets the new followed state, and onError may
     * receive null as annotated.
     */
    public interface FollowCallback {

        void onFollowChanged(boolean toFollow);

        void onError(@Nullable Throwable e);
    }

}
