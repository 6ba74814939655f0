/*
 * Implements the DialogNavigator hooks for publishing. Share and link posts are built as Post
 * objects and handed to PostService through startService under the "post" extra. Publish dialogs
 * are built as PublishDialogFragment instances. reportEvent keeps a per-language list of recently
 * chosen tribes as JSON in CachePrefs. openLinkWithParam composes its text from an article JSON
 * and derives hashtags by loading that text into an offscreen MentionEditText.
 */
package app.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.Post;
import com.google.gson.Gson;
import com.news.publication.data.TribesBean;
import com.news.publication.data.UserSearch;
import com.fentedex.news.data.ArticleSource;
import com.news.publication.data.repost.HashTag;
import com.fentedex.news.data.ListArticle;
import com.news.publication.service.PostService;
import com.news.publication.ui.BasePostActivity;
import com.news.publication.ui.PublishDialogFragment;
import com.news.publication.ui.SelectTribeActivity;
import com.news.publication.widget.MentionEditText;

import java.util.Iterator;
import java.util.List;

import app.country.CountryManager;
import app.service.DialogNavigator;
import app.util.CachePrefs;

public class PostNavigatorImpl implements DialogNavigator {


    @Override
    public void sharePost(Context context, Post post) {
        Intent intent = new Intent(context, PostService.class);
        intent.putExtra("post", post);
        context.startService(intent);
    }

    @Override
    public void reportEvent(String tribeId, String tribeName, String tribeLogo) {
        TribesBean tribesBean = new TribesBean();
        tribesBean.setId(tribeId);
        tribesBean.setName(tribeName);
        tribesBean.setLogo(tribeLogo);
        List<TribesBean> tribesBeans = SelectTribeActivity.companion.loadHistory();
        for (Iterator<TribesBean> iterator = tribesBeans.iterator(); iterator.hasNext(); ) {
            TribesBean tribe = iterator.next();
            if (Intrinsics.areEqual(tribe.getId(), tribesBean.getId())) {
                iterator.remove();
                break;
            }
        }
        tribesBeans.add(0, tribesBean);
        // At most 10 entries are stored. With 10 saved and a new id, the list grows to 11 and the
        // oldest, last entry is dropped. A repeated id keeps the size unchanged.
        if (tribesBeans.size() > 10) {
            tribesBeans = tribesBeans.subList(0, 10);
            String json = new Gson().toJson(tribesBeans);
            // The key is "tribe_history_" plus the saved language, so each language has its own
            // history. Both branches write the same JSON shape.
            CachePrefs.getNewsPrefs().edit().putString("tribe_history_" + CountryManager.getSavedLanguage(), json).apply();
        } else {
            String json = new Gson().toJson(tribesBeans);
            CachePrefs.getNewsPrefs().edit().putString("tribe_history_" + CountryManager.getSavedLanguage(), json).apply();
        }
    }

    @Override
    public AppCompatDialogFragment createDialog(String params, String type, String bizType) {
        return PublishDialogFragment.newInstance(params, type, bizType);
    }

    @Override
    public void openLink(Context context, String link, String json, int contentType) {
        Intent intent = new Intent(context, PostService.class);
        Post post = new Post();
        // Link posts use type "5". Here preSource.id carries the json argument, whereas
        // openLinkWithParam stores linkType there.
        post.type = "5";
        post.text = link;
        Post.PreSource preSource = new Post.PreSource();
        preSource.id = json;
        preSource.contentType = contentType;
        post.preSource = preSource;
        intent.putExtra("post", post);
        context.startService(intent);
    }

    @Override
    public void openLinkWithParam(Context context, String text, String linkType, int contentType, String json) {
        // The publisher, title and hashTag fields are read from this parsed article.
        ListArticle listArticle = new Gson().fromJson(json, ListArticle.class);
        ArticleSource source = listArticle.publisher;
        StringBuilder sb = new StringBuilder();
        // The editor is never shown. It exists so that BasePostActivity.getHashtags can read the
        // registered mentions and tags from its text.
        MentionEditText editText = new MentionEditText(context);
        // With no publisher, sb stays empty, so the post text is "" even when text is non-empty.
        if (source != null) {
            if (!TextUtils.isEmpty(text)) {
                sb.append(text);
            }
            // For text "hi", publisher "news" and title "Headline", the result is "hi//@news :
            // Headline".
            sb.append("//");
            sb.append("@");
            sb.append(source.name);
            sb.append(" : ");
            if (!TextUtils.isEmpty(listArticle.title)) {
                sb.append(listArticle.title);
            }
            editText.setText(sb);

            UserSearch userSearch = new UserSearch();
            userSearch.setId(source.authorId);
            userSearch.setNickname(source.name);
            userSearch.setType(source.type);
            // Registers the publisher as a mention so that getHashtags reports it along with the
            // article hashtags.
            editText.registerMentionType(userSearch);
        }
        List<com.fentedex.news.data.HashTag> listHeashTag = listArticle.hashTag;
        if (listHeashTag != null) {
            Iterator<com.fentedex.news.data.HashTag> iterator = listHeashTag.iterator();
            while (iterator.hasNext()) {
                // The article's hashtag is copied into the editor's mention type, field for field.
                com.fentedex.news.data.HashTag articleTag = iterator.next();
                HashTag tab = new HashTag();
                tab.tag = articleTag.tag;
                tab.start = articleTag.start;
                tab.length = articleTag.length;
                tab.id = articleTag.id;
                tab.type = articleTag.type;
                tab.bizType = articleTag.bizType;
                tab.color = articleTag.color;
                editText.registerMentionType(tab);
            }
        }

        Intent intent = new Intent(context, PostService.class);
        Post post = new Post();
        post.type = "5";
        post.text = sb.toString();
        // Hashtags are taken from the editor after every mention and tag has been registered, so
        // this step must stay after both blocks.
        post.hashtags = BasePostActivity.getHashtags(editText);
        Post.PreSource preSource = new Post.PreSource();
        preSource.id = linkType;
        preSource.contentType = contentType;
        post.preSource = preSource;
        intent.putExtra("post", post);
        context.startService(intent);
    }

    @Override
    public AppCompatDialogFragment createDialogWithExtra(String params, String type, String bizType, String extra) {
        PublishDialogFragment fragment = new PublishDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_id", params);
        bundle.putString("arg_name", type);
        bundle.putString("FOLLOW_TYPE", bizType);
        bundle.putString("BIZ_TYPE", extra);
        fragment.setArguments(bundle);
        return fragment;
    }
}
