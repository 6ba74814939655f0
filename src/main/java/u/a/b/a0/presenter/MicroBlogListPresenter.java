/*
 * Feed presenter for micro-blog lists, whose type selects its behavior. Type 0 fetches a headline
 * item on each refresh and reports the refer "recommend_list"; other types report
 * "editor_mainpage". The headline set through MicroBlogCommentsCallback is pinned at index 0 of
 * the stable items, and preAddAdMobItem splices ad cards into the item list.
 */
package u.a.b.a0.presenter;

import androidx.annotation.NonNull;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.model.MicroBlogListAdapterModel;

import java.util.List;

import app.ads.AdManager;
import app.feed.ArticleListPresenter;
import app.feed.ArticleListView;
import app.feed.CommentSource;
import app.feed.FeedView;
import app.feed.item.CardData;

public class MicroBlogListPresenter extends ArticleListPresenter<CommentSource> implements ArticleListView {
    /**
     * Headline item written by MicroBlogCommentsCallback; null until the first one arrives.
     */
    public BaseData headlineData;
    public int type;

    public MicroBlogListPresenter(@NonNull FeedView view, @NonNull String channelId, int type, ListArticle data) {
        super(view, new MicroBlogListAdapterModel(channelId, type, data), channelId);
        this.type = type;
    }

    @Override
    public void addStableItem(List<BaseData> items) {
        super.addStableItem(items);
        if (headlineData != null)
            items.add(0, headlineData);
    }

    @Override
    public String getRefer() {
        return type == 0 ? "recommend_list" : "editor_mainpage";
    }

    @Override
    public void refresh() {
        if (type == 0) {
            // The headline request starts before the base refresh; its callback stores the result
            // and redraws when it arrives.
            model.getComments(new MicroBlogCommentsCallback(this));
        }
        super.refresh();
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public void preAddAdMobItem(List<BaseData> items, int adInterval,
                                   boolean isStableAd) {

        if (!AdManager.isAdMobEnabled()) {
            return;
        }
        // Lists longer than 58 items get no new ad cards.
        if (items.size() > 58) {
            return;
        } else {
            CardData card = new CardData();
            card.label = AdManager.microDetailAdUnitId;
            // Lists of 4 to 8 items get one card at index 1; shorter or longer lists go to the
            // spacing loop.
            if (items.size() <= 3 || items.size() > 8) {
                // after the last ad card, insert one on every index divisible by 8
                int pos = -1;
                // The search stops at index 1, so a card at index 0 is not found; when no card is
                // found, nothing is inserted.
                for (int i = items.size() - 1; i > 0; i--) {
                    BaseData baseData = items.get(i);
                    if (baseData instanceof CardData) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    // The bound size()-3 is read again as cards are added; for 20 items with the
                    // last card at 5, cards go in at 8 (size 21) and 16 (size 22), and lists of 3
                    // or fewer items never enter the loop.
                    for (int i = pos + 1; i < items.size() - 3; i++) {
                        if (i % 8 == 0) {
                            CardData cardData = new CardData();
                            cardData.label = AdManager.microDetailAdUnitId;
                            cardData.extra = AdManager.takePreloadedAd(cardData.label);
                            items.add(i, cardData);
                        }
                    }
                }
            } else {
                // The preloaded ad is taken from AdManager and attached to the card as its extra.
                card.extra = AdManager.takePreloadedAd(card.label);
                items.add(1, card);
            }

        }
    }

}
