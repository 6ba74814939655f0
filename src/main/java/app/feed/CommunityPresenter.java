/*
 * Presenter for a feed that shows the user's tracked posts, a pending article, tribe cards and
 * featured topics above the base list, and prepends these to each refresh. showFeedback applies
 * PostEvent status changes to postList. When a post completes, it fetches the resulting article
 * through PostRepostCallback, which parks it in pendingArticle so addMoveItem can insert it once.
 * refresh posts a delayed tribe-feed request, runs the base refresh, then either calls showContent
 * directly or first loads recommended or joined tribes. showContent picks between loadTribes and
 * the user's own tribes depending on whether a user id exists.
 */
package app.feed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fentedex.common.data.Post;
import com.fentedex.news.adapter.holder.PostData;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.FeaturedTopicsData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.tribe.data.MyTribesInfo;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.account.AccountHelper;
import app.ads.AdManager;
import app.config.AppConfig;
import event.PostEvent;
import app.feed.item.ListAdData;
import app.feed.item.CardData;
import app.message.TitleEvent;
import app.util.CachePrefs;
import app.util.RxBus;
import app.util2.ThreadHelper;

public class CommunityPresenter extends ArticleListPresenter<TribeDataSource>
        implements FollowListView {

    /**
     * Set by PostRepostCallback and consumed once by addMoveItem, which clears it after inserting
     * a copy.
     */
    public ListArticle pendingArticle;
    /**
     * Synthetic card with showStyle 700 that holds the list from loadTribes; it is shown only when
     * myTribes has no tribes. While it is null, loadTribes treats the next load as the first.
     */
    public ListArticle tribeArticle;
    /**
     * Placed near the top when it has items; if it is empty or null, refresh loads recommended
     * tribes instead of joined ones.
     */
    public FeaturedTopicsData featuredTopics;
    /**
     * Takes priority over tribeArticle in addStableItem when it holds at least one tribe.
     */
    public MyTribesInfo myTribes;
    /**
     * Tracked posts matched by post id; each refresh inserts clones of them, so list items never
     * share objects with this list.
     */
    public List<PostData> postList = new ArrayList<>();

    public CommunityPresenter(@NonNull FeedView feedView, @NonNull String channelId) {
        super(feedView, new ExtrasRepositoryImpl(channelId), channelId);
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public void showFeedback(PostEvent event) {
        Post article = event.post;
        // Status 0: update the matching entry and return early, or append a new one and refresh
        // the view, so the same id is never added twice.
        if (event.status == 0) {
            for (PostData data : postList) {
                if (data.post.id.equals(article.id)) {
                    data.kind = event.status;
                    data.post = event.post;
                    notifyDataChange();
                    return;
                }
            }
            PostData data = new PostData();
            data.kind = event.status;
            data.post = event.post;
            postList.add(data);
            notifyDataChange();
            view.refreshList();
        } else if (event.status == 2) {
            // Status 2: the post is finished; drop it, announce it and fetch the article it
            // produced. The loop keeps going after a match, so every entry with that id is
            // handled.
            Iterator<PostData> iterator = postList.iterator();
            while (iterator.hasNext()) {
                Post post = iterator.next().post;
                if (post.id.equals(article.id)) {
                    iterator.remove();
                    notifyDataChange();

                    // Type "5" posts carry preSource, and its id is broadcast as a TitleEvent.
                    if ("5".equals(event.post.type)) {
                        RxBus.Holder.INSTANCE.subject.onNext(new TitleEvent(event.post.preSource.id));
                    }

                    if ("5".equals(event.post.type)) {
                        view.showToast(R.string.post_content_reposted);
                    } else {
                        view.showToast(R.string.post_content_posted);
                    }

                    // The callback stores the loaded article in pendingArticle and triggers a
                    // redraw.
                    model.loadTribeArticles(event.post.postId, new PostRepostCallback(this, event));
                }
            }
        } else if (event.status == 1) {
            // Status 1, like status 3 below, gives every entry with this id the new status and
            // post. Unknown ids are ignored, with no insert.
            for (PostData data : postList) {
                if (data.post.id.equals(article.id)) {
                    data.kind = event.status;
                    data.post = event.post;
                    notifyDataChange();
                }
            }
        } else if (event.status == 3) {
            for (PostData data : postList) {
                if (data.post.id.equals(article.id)) {
                    data.kind = event.status;
                    data.post = event.post;
                    notifyDataChange();
                }
            }
        } else if (event.status == 4) {
            // Status 4 removes every entry with this id, with no toast and no article fetch.
            Iterator<PostData> iterator = postList.iterator();
            while (iterator.hasNext()) {
                Post post = iterator.next().post;
                if (post.id.equals(article.id)) {
                    iterator.remove();
                    notifyDataChange();
                }
            }
        }
    }

    @Override
    public void addMoveItem(List<BaseData> moveDatas) {
        // The copy of pendingArticle goes in at index 0 unless the list already contains the
        // article by equals. The field is cleared only when the clone succeeds, so a failed clone
        // is retried on the next call.
        super.addMoveItem(moveDatas);
        if (pendingArticle != null && !moveDatas.contains(pendingArticle)) {
            try {
                moveDatas.add(0, pendingArticle.clone());
                pendingArticle = null;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addStableItem(List<BaseData> refreshDatas) {
        Ads ads = AdManager.getListAd();
        int size = listArticles.size();
        // The ad needs both URLs, a non-negative position, and more than two items in the field
        // this.refreshDatas, not the parameter. A non-numeric position makes parseInt throw
        // NumberFormatException.
        if (ads != null
                && !TextUtils.isEmpty(ads.imgUrl)
                && !TextUtils.isEmpty(ads.linkUrl)
                && ads.position != null
                && Integer.parseInt(ads.position) >= 0
                && this.refreshDatas != null
                && this.refreshDatas.size() > 2) {
            // The position is 1-based: "3" gives index 2, which is then clamped to
            // 0..min(listArticles size, this.refreshDatas size).
            int position = Integer.parseInt(ads.position) - 1;
            if (position < 0) {
                position = 0;
            }
            if (position > size) {
                position = size;
            }

            if (position > this.refreshDatas.size()) {
                position = this.refreshDatas.size();
            }
            // Walks back from the target to the first slot that does not sit between two type -9
            // items. Example: target 2 with parameter types [1, -9, -9] skips 2 and inserts at 1.
            // Index 0, or any index at or past the parameter's end, counts the missing types as 0
            // and qualifies, so the ad goes in once.
            for (int i = position; i >= 0; i--) {
                int curItemType = 0;
                int preItemType;
                if (i < refreshDatas.size()) {
                    curItemType = refreshDatas.get(i).getType();
                    if (i - 1 >= 0) {
                        preItemType = refreshDatas.get(i - 1).getType();
                    } else {
                        preItemType = 0;
                    }
                } else {
                    preItemType = 0;
                }
                // the ad is not placed between two items of type -9
                if (curItemType != -9 || preItemType != -9) {
                    ListAdData data = new ListAdData();
                    data.ads = ads;
                    refreshDatas.add(i, data);
                    break;
                }
            }
        }

        // A post whose clone fails is skipped. The clones go in at index 0, and then the base
        // class adds its stable items.
        List<PostData> postDataList = new ArrayList<>();
        for (PostData data : postList) {
            try {
                postDataList.add((PostData) data.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        if (!postDataList.isEmpty()) {
            refreshDatas.addAll(0, postDataList);
        }

        super.addStableItem(refreshDatas);

        // Each add(0) lands above the previous one, so the top reads: tribe card, featured topics,
        // then everything added earlier.
        if (featuredTopics != null && featuredTopics.getSize() > 0) {
            refreshDatas.add(0, featuredTopics);
        }

        // At most one tribe card is shown, and myTribes wins over tribeArticle.
        if (myTribes != null
                && myTribes.tribes != null
                && myTribes.tribes.size() > 0) {
            refreshDatas.add(0, myTribes);
        } else if (tribeArticle != null
                && tribeArticle.tribeVOS != null
                && tribeArticle.tribeVOS.size() > 0) {
            refreshDatas.add(0, tribeArticle);
        }
    }

    public final void loadTribes() {
        // Captured before the request: true when no tribe card has been loaded yet.
        final boolean isForYou = tribeArticle == null;
        model.loadTribes(new DataCallback<List<TribeInfo>>() {
                             @Override
                             public void onGetData(List<TribeInfo> data) {
                                 if (data != null) {
                                     tribeArticle = new ListArticle();
                                     tribeArticle.showStyle = 700;
                                     tribeArticle.tribeVOS = data;
                                     if (isForYou) {
                                         // On the first load the tip shows unless the preference
                                         // flag is set. Later loads hide it and store the flag, so
                                         // a new presenter will not show it again. Only the first
                                         // load refreshes the whole view; null data and failures
                                         // change nothing.
                                         tribeArticle.showTribeTip = !CachePrefs.getNewsPrefs().getBoolean("sp_key_tribe_for_you_tip_showed", false);
                                     } else {
                                         tribeArticle.showTribeTip = false;
                                         CachePrefs.getNewsPrefs().edit().putBoolean("sp_key_tribe_for_you_tip_showed", true).apply();
                                     }
                                     notifyDataChange();
                                     if (isForYou) {
                                         view.refreshList();
                                     }
                                 }
                             }

                             @Override
                             public void onFailure(Throwable t) {

                             }
                         },
                isForYou);

    }

    public final void refreshTribeFeed() {
        // Only issues the tribe-feed request; both the result and any failure are discarded here.
        model.loadTribeFeed(new DataCallback<TribeInfo>() {
            @Override
            public void onGetData(TribeInfo data) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void preAddAdMobItem(List<BaseData> list, int realIndex, boolean parseAdFlag) {
        // Returns early when AdMob is off, when realIndex is larger than the list, or when
        // realIndex is 2 or less.
        if (!AdManager.isAdMobEnabled()) {
            return;
        }

        if (list.size() < realIndex || realIndex <= 2) {
            return;
        }

        CardData data = new CardData();
        data.label = AdManager.forYouAdUnitId;
        // The preloaded ad is looked up by the ad unit id kept in label.
        data.extra = AdManager.takePreloadedAd(data.label);

        if (parseAdFlag) {
            list.add(2, data);
        } else {
            // Index is size - realIndex + 2. For example, size 10 and realIndex 4 give 8. It stays
            // in bounds because realIndex is between 3 and size.
            list.add(list.size() - realIndex + 2, data);
        }
    }

    @Override
    public void refresh() {
        // refresh the tribe feed 1.5 seconds later
        Runnable task = this::refreshTribeFeed;
        ThreadHelper.ensureBackgroundThread();
        // The delay is 1500 milliseconds on the background handler and runs independently of the
        // base refresh below.
        ThreadHelper.backgroundHandler.postDelayed(task, 1500L);

        super.refresh();

        // Non-Arabic locales skip tribe preloading and go straight to showContent. Otherwise
        // recommended tribes load when there are no featured topics, and joined tribes load when
        // there are some.
        if (AppConfig.isNonArabicLocale()) {
            showContent();
        } else {
            if (featuredTopics == null || featuredTopics.getSize() == 0) {
                model.loadRecommendTribes(new FollowLabelCallback(this));
            } else {
                model.loadJoinedTribes(new FollowLabelRetryCallback(this));
            }
        }
    }

    @Override
    public void showContent() {
        String userId = AccountHelper.getInstance().userId;
        // With no user id, any myTribes is dropped and the tribe list comes from loadTribes. With
        // a user id, the user's tribes load, and afterRefresh is true when none were loaded
        // before.
        if (TextUtils.isEmpty(userId)) {
            myTribes = null;
            loadTribes();
        } else {
            boolean afterRefresh = (myTribes == null);
            model.loadUserTribe(userId, new MyTribesCallback(this, afterRefresh));
        }
    }
}
