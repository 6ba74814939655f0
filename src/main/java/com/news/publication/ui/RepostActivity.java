/*
 * Builds the repost screen on top of BasePostActivity. setupContent reads the shared article as
 * JSON from the "source" extra and shows it in the original-content panel. For style 52 articles
 * it also prefills the comment box with a mention of the publisher plus the title, and registers
 * the publisher and the article's hashtags as mention spans. The parsed article stays in the
 * article field, which getPreSource later reads to name the reposted item.
 */
package com.news.publication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentedex.common.data.Post;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;
import com.news.publication.data.UserSearch;
import com.fentedex.news.data.ArticleSource;
import com.news.publication.data.repost.HashTag;
import com.fentedex.news.data.ListArticle;
import com.news.publication.widget.MentionEditText;
import com.news.publication.widget.OriginContentLayout;

import java.util.HashMap;
import java.util.Iterator;

import app.ui.group.CursorToEndRunnable;

public final class RepostActivity extends BasePostActivity {

    /**
     * Set only by setupContent; getPreSource throws while it is still null.
     */
    public ListArticle article;
    /**
     * Maps view id to view; getCachedView fills it lazily.
     */
    public HashMap views;

    @Override
    public Post.PreSource getPreSource() {
        // The pre-source identifies the reposted article by its id and content type.
        Post.PreSource preSource = new Post.PreSource();
        if (article == null) {
            throw null;
        }
        preSource.id = article.id;
        if (article == null) {
            throw null;
        }
        preSource.contentType = article.contentType;
        return preSource;
    }

    @Override
    public void setupContent() {
        ((MentionEditText) getCachedView(R.id.et_content)).setHint(getString(R.string.post_add_a_comment));
        String str = null;
        Intent intent = getIntent();
        if (intent != null) {
            str = intent.getStringExtra("source");
        }
        // Without a "source" extra no article is parsed, so article stays null and only the submit
        // button state is updated.
        if(str != null) {
            ListArticle listArticle = new Gson().fromJson(str, ListArticle.class);
            // A payload that parses to null closes the screen, since there is nothing to repost.
            if (listArticle == null) {
                finish();
                return;
            }
            this.article = listArticle;
            ((OriginContentLayout) getCachedView(R.id.originalContentLayout)).setMdata(listArticle);
            // Only showStyle 52 gets a prefilled comment; other styles show the preview with an
            // empty comment box.
            if (listArticle.showStyle == 52) {
                ArticleSource articleSource = listArticle.publisher;
                if (articleSource != null) {
                    // Prefill the comment with a mention of the publisher and the original title
                    StringBuilder sb = new StringBuilder("//");
                    sb.append("@").append(articleSource.name).append(" : ");
                    String title = listArticle.title;
                    if (title == null) {
                        title = "";
                    }
                    sb.append(title);
                    ((MentionEditText) getCachedView(R.id.et_content)).setText(sb);
                    MentionEditText editText = (MentionEditText) getCachedView(R.id.et_content);
                    // Registering the publisher lets the editor treat the "@name" text as a
                    // mention of that author by id, nickname and type.
                    UserSearch userSearch = new UserSearch();
                    userSearch.setId(articleSource.authorId);
                    userSearch.setNickname(articleSource.name);
                    userSearch.setType(articleSource.type);
                    editText.registerMentionType(userSearch);
                }
                Iterable<com.fentedex.news.data.HashTag> hashTags = listArticle.hashTag;
                if (hashTags != null) {
                    for (Iterator<com.fentedex.news.data.HashTag> it = hashTags.iterator(); it.hasNext(); ) {
                        // The article's hashtag is copied into the editor's mention type, field
                        // for field.
                        com.fentedex.news.data.HashTag articleTag = it.next();
                        // Each tag keeps its start and length, so it marks the same span of text
                        // it had in the article.
                        HashTag tag = new HashTag();
                        tag.tag = articleTag.tag;
                        tag.start = articleTag.start;
                        tag.length = articleTag.length;
                        tag.id = articleTag.id;
                        tag.type = articleTag.type;
                        tag.bizType = articleTag.bizType;
                        tag.color = articleTag.color;
                        ((MentionEditText) getCachedView(R.id.et_content)).registerMentionType(tag);
                    }
                }
                ((MentionEditText) getCachedView(R.id.et_content)).post(new CursorToEndRunnable(this));
            }
        }
        // Reached on every path that does not finish, including when no article was given.
        updateSubmitButton();
    }

    @Override
    public boolean hasInputText() {
        // Reports input as present regardless of what the editor holds.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_repost);
    }

    @Override
    public String getPostType() {
        return "5";
    }

    /**
     * Each id is looked up with findViewById once and then served from the map. A null result is
     * stored but reads back as null, so a missing view is searched for again on every call.
     */
    public View getCachedView(int id) {
        if (views == null) {
            views = new HashMap();
        }
        View view = (View) views.get(id);
        if (view == null) {
            view = findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
