/*
 * A vertical header panel that inflates the article title, author avatar, name, post time and
 * follow button from one layout and keeps references to them. Every constructor runs initView,
 * which looks up the child views and then sets the title size from the saved font preference, so
 * all fields are ready once construction ends. onFollowLabelChanged keeps the article's publisher
 * follow flag and the button in step. updateTextSize can be called again to apply a changed
 * preference.
 */
package com.fentedex.news.newsdetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import app.util.CachePrefs;
import app.message.FollowLabelEvent;

public class TitleAuthorPanel extends LinearLayout {

    /**
     * Title sizes in sp, indexed by the stored font_size value; there are twelve entries, so that
     * value must be 0 to 11.
     */
    public static int[] fontSizes = {25, 27, 29, 30, 32, 34, 36, 38, 40, 42, 45, 50};

    public TextView titleView;
    public CircleImageView avatarView;
    public FollowButton followButton;
    public TextView timeView;
    public TextView nameView;
    public LinearLayout authorContainer;

    public TitleAuthorPanel(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.layout_title_and_author_item, this);
        titleView = findViewById(R.id.tv_article_title);
        avatarView = (CircleImageView) findViewById(R.id.iv_author_logo);
        followButton = findViewById(R.id.btn_follow);
        nameView = findViewById(R.id.tv_author_name);
        timeView = findViewById(R.id.tv_post_time);
        authorContainer = (LinearLayout) findViewById(R.id.ll_author_container);
        // Runs after the lookups because it writes to titleView.
        updateTextSize();
    }

    public TitleAuthorPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleAuthorPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void onFollowLabelChanged(ArticleSource source, ListArticle article, FollowLabelEvent event) throws Exception {
        // Acts only on events for this panel's author; TextUtils.equals also matches when both ids
        // are null.
        if (TextUtils.equals(source.authorId, event.labelData.id)) {
            // The model and the button are updated together so the stored article and the visible
            // button agree.
            article.publisher.isFollow = event.labelData.isFollowed();
            followButton.setFollowed(event.labelData.isFollowed());
        }
    }

    public static void openAuthorPage(NewsDetailActivity activity, ArticleSource source, View view) {
        // Opens the author page using the author id alone.
        ArticleAuthorActivity.start(activity, source.authorId);
    }

    public void updateTextSize() {
        // Default index 1 selects 27 sp when nothing is saved; setTextSize with a bare float uses
        // sp.
        int fontSize = CachePrefs.getNewsPrefs().getInt("font_size", 1);
        titleView.setTextSize(fontSizes[fontSize]);
    }
}
