/*
 * When a login change reports a non-null account, wraps the shared circle item into a ListArticle,
 * serialises it with Gson and opens the repost page through the UI bus, then dismisses the share
 * dialog. Videos, votes and audio each get a new ListArticle carrying that item and a showStyle,
 * and ArticleConverter runs on it. Any other circle is cast directly to ListArticle. If the bus
 * service is unavailable, nothing is opened and the dialog stays.
 */
package news.detail.share;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.newsdetail.share.ShareAdapter;
import com.google.gson.Gson;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import java.util.ArrayList;

import app.account.AccountChangeListener;
import app.identity.NewsUtils;
import app.feed.item.ArticleConverter;

public class ShareRepostListener implements AccountChangeListener {
    public final ShareAdapter.ShareItemHolder holder;
    public final ICircle circle;


    public ShareRepostListener(ShareAdapter.ShareItemHolder holder, ICircle circle) {
        this.holder = holder;
        this.circle = circle;
    }

    @Override
    public void onLoginChanged(Account account, boolean isLogin) {
        // A null account skips the repost entirely; isLogin is not consulted.
        if (account != null) {
            ListArticle repostArticle = new ListArticle();
            if (circle instanceof ListVideo) {
                ListVideo listVideo = (ListVideo) circle;
                ArrayList<ListVideo> list = new ArrayList<>();
                list.add(listVideo);
                repostArticle.videos = list;
                if (listVideo.showStyle != null) {
                    // A non-numeric showStyle makes parseInt throw NumberFormatException; a null
                    // showStyle falls back to 201.
                    repostArticle.showStyle = Integer.parseInt(listVideo.showStyle);
                } else {
                    repostArticle.showStyle = 201;
                }
                new ArticleConverter().convert(repostArticle);
            } else if (circle instanceof VoteData) {
                repostArticle.voteVO = (VoteData) circle;
                repostArticle.showStyle = 600;
                new ArticleConverter().convert(repostArticle);
            } else if (circle instanceof AudioVO) {
                repostArticle.audioVO = (AudioVO) circle;
                repostArticle.showStyle = 401;
                new ArticleConverter().convert(repostArticle);
            } else {
                // A circle that is none of the three types must be a ListArticle, or this cast
                // throws ClassCastException.
                repostArticle = (ListArticle) circle;
            }
            UIRouter uiBusService = NewsUtils.getService(UIBusService.class);
            if (uiBusService != null) {
                // The Intent only builds a Bundle holding the JSON under "source"; its extras are
                // what openUri receives.
                Intent intent = new Intent();
                intent.putExtra("source", new Gson().toJson(repostArticle));
                uiBusService.openUri(Uri.parse("morebuzz://post_repost"), intent.getExtras());
                // dismissAllowingStateLoss lets the dismissal go through even after the dialog's
                // state has been saved.
                holder.shareAdapter.fragment.dismissAllowingStateLoss();
            }
        }
    }
}
