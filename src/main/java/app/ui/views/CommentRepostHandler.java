package app.ui.views;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.widget.CommentBottomView;
import com.google.gson.Gson;
import com.netease.tech.uibus.UIBusService;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountChangeListener;
import app.identity.NewsUtils;
import app.feed.item.ArticleConverter;

public class CommentRepostHandler implements AccountChangeListener {

    public final CommentBottomView bottomView;

    public CommentRepostHandler(CommentBottomView bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * Only a non-null account triggers the send, and it happens for both values of isLoggedIn.
     */
    @Override
    public void onLoginChanged(Account account, boolean isLoggedIn) {

        if (account != null) {
            ListArticle listArticle = new ListArticle();
            // The circle field, not an item field, supplies the data here. Its runtime type
            // selects the branch.
            ICircle data = bottomView.circle;
            if (data instanceof ListVideo) {
                ListVideo video = (ListVideo) data;

                List<ListVideo> videoList = new ArrayList<>();
                videoList.add(video);
                listArticle.videos = videoList;
                // A showStyle of "3" becomes 3. A null string takes the default 201, and a
                // non-numeric string throws NumberFormatException from parseInt.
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
                // Any type not matched above must be a ListArticle, or null, otherwise the cast
                // throws ClassCastException.
                listArticle = (ListArticle) data;
            }

            UIBusService uiBusService = NewsUtils.getService(UIBusService.class);
            // When no UIBusService is registered, the method returns without opening anything.
            if (uiBusService != null) {
                // The Intent serves only to collect the "source" extra into the Bundle from
                // getExtras.
                Intent intent = new Intent();
                String jsonS = new Gson().toJson(listArticle);
                intent.putExtra("source", jsonS);
                uiBusService.openUri(Uri.parse("morebuzz://post_repost"), intent.getExtras());
            }
        }
    }
}
