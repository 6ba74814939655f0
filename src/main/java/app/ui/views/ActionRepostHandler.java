package app.ui.views;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.widget.BottomActionView;
import com.google.gson.Gson;
import com.netease.tech.uibus.UIBusService;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountChangeListener;
import app.identity.NewsUtils;
import app.feed.item.ArticleConverter;

public class ActionRepostHandler implements AccountChangeListener {

    public final BottomActionView bottomView;

    public ActionRepostHandler(BottomActionView bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * A null account ends the call with nothing sent. With an account, the item is wrapped and
     * sent whatever isLoggedIn holds.
     */
    @Override
    public void onLoginChanged(Account account, boolean isLoggedIn) {

        if (account != null) {
            ListArticle listArticle = new ListArticle();
            // The runtime type of bottomView.item picks the branch below. Each wrapping branch
            // fills exactly one payload field of the new article.
            ICircle data = bottomView.item;
            if (data instanceof ListVideo) {
                ListVideo video = (ListVideo) data;

                List<ListVideo> videoList = new ArrayList<>();
                videoList.add(video);
                listArticle.videos = videoList;
                // The video's showStyle string is parsed, so a value such as "205" gives 205, and
                // a non-numeric string throws NumberFormatException. A null string falls back to
                // 201.
                if (video.showStyle != null) {
                    listArticle.showStyle = Integer.parseInt(video.showStyle);
                } else {
                    listArticle.showStyle = 201;
                }

                new ArticleConverter().convert(listArticle);
            } else if (data instanceof VoteData) {
                VoteData voteData = (VoteData) data;
                listArticle.voteVO = voteData;
                listArticle.showStyle = 600;
                new ArticleConverter().convert(listArticle);
            } else if (data instanceof AudioVO) {
                AudioVO audioVO = (AudioVO) data;
                listArticle.audioVO = audioVO;
                listArticle.showStyle = 401;
                new ArticleConverter().convert(listArticle);
            } else {
                // No conversion runs here. The item must already be a ListArticle, or null, or
                // this cast throws ClassCastException.
                listArticle = (ListArticle) data;
            }

            UIBusService uiBusService = NewsUtils.getService(UIBusService.class);
            // If the service lookup returns null, the call ends quietly and nothing is opened.
            if (uiBusService != null) {
                // The Intent only builds the Bundle that getExtras returns. It is never started
                // itself.
                Intent intent = new Intent();
                String jsonS = new Gson().toJson(listArticle);
                intent.putExtra("source", jsonS);
                uiBusService.openUri(Uri.parse("morebuzz://post_repost"), intent.getExtras());
            }
        }
    }
}
