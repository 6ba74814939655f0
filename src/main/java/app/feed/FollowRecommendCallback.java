/*
 * Reacts to the result of a follow toggle on a recommendation card. Each outcome resets the button
 * from the label's followed flag. When the state actually changed, it asks the server for one
 * replacement recommendation and swaps it into the card's slot. The request excludes every id on
 * screen and in the follow cache.
 */
package app.feed;

import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.ads.FollowLabelCache;
import app.follow2.FollowManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class FollowRecommendCallback implements FollowManager.FollowCallback {
    public final FollowRecommendListAdapter.FollowViewHolder holder;
    public final FollowLabelData followLabel;
    public FollowRecommendCallback(FollowRecommendListAdapter.FollowViewHolder holder, FollowLabelData label) {
        this.holder = holder;
        followLabel = label;
    }
    @Override
    public void onError(@Nullable Throwable throwable) {
        // On failure the button is reset from the label's isFollowed value, and no replacement is
        // requested.
        holder.followButton.setFollowed(followLabel.isFollowed());
    }

    @Override
    public void onFollowChanged(boolean hasChanged) {
        holder.followButton.setFollowed(followLabel.isFollowed());
        if (hasChanged) {
            // Ask for one new recommendation to replace the followed label.
            JsonObject request = new JsonObject();
            JsonArray deleteIds = new JsonArray();
            deleteIds.add(followLabel.id);
            request.add("replacedIds", deleteIds);
            JsonArray excludeIds = new JsonArray();
            // Every id already in the adapter is excluded, which includes the label being
            // replaced.
            for (int i = 0; i < holder.adapter.items.size(); i++) {
                FollowLabelData item = holder.adapter.items.get(i);
                excludeIds.add(item.id);
            }
            // Cached follow labels are excluded as well, so the replacement is not one of them.
            List<FollowLabelData> cacheIds = FollowLabelCache.getFollowCache();

            for (int i = 0; i < cacheIds.size(); i++) {
                FollowLabelData item = cacheIds.get(i);
                excludeIds.add(item.id);
            }

            request.add("excludedIds", excludeIds);
            request.addProperty("recommendType", 1);
            ApiClient.create(ApiService.class)
                    .infiniteFollows(request.toString())
                    .compose(NewsUtils::applyIoMainSchedulers)
                    .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponse<List<FollowLabelData>> followLabelData) {
                            // 10000 is the success business code here, as elsewhere in the feed.
                            // Only the first returned label is used, and an empty list leaves the
                            // card unchanged.
                            if (followLabelData.bizCode == 10000 && followLabelData.data.size() > 0) {
                                FollowLabelData label = followLabelData.data.get(0);
                                // The position is read again when the response arrives, because
                                // the row may have moved or been recycled. The bounds check
                                // rejects NO_POSITION (-1) and a list that has since shrunk.
                                int adapterPosition = holder.getAdapterPosition();
                                if (adapterPosition > -1 && adapterPosition < holder.adapter.items.size()) {
                                    holder.adapter.items.set(adapterPosition, label);
                                    // The "infiniteFollows" payload lets the adapter rebind this
                                    // row partially instead of fully.
                                    holder.adapter.notifyItemChanged(adapterPosition, "infiniteFollows");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
