/*
 * Shows the photos of one microblog article in a full-screen pager, opened through start with the
 * article and a starting index in the intent extras. onCreate reads those extras and binds the
 * pager and the bottom bar of like, comment and share counters. It then subscribes to three RxBus
 * event types that keep the comment and share counts current while the screen is open, and
 * onDestroy disposes them through the shared CompositeDisposable. onClick handles close, the
 * comment dialog, the share dialog, and a download that asks for storage permission first and
 * resumes in onRequestPermissionsResult. Like toggles go through LikeManager, whose callback sets
 * the button to the resulting state.
 */
package com.fentedex.news.microblog.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.microblog.adpter.PhotoViewPageAdapter;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.like.LikeButton;
import com.transsnet.news.more.ngblog.R;

import java.util.Locale;

import app.context.AppContext;
import app.util.RxBus;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.report.Report;
import app.identity.NewsUtils;
import app.message.MatchPostEvent;
import app.message.PostEvent;
import app.message.TagEvent;
import app.util2.TextFormatter;
import app.core.news.like.LikeManager;
import app.media.download.PicDownloader;
import app.microblog.listener.PhotoPageChangeListener;
import app.offline.select.AppUtils;
import com.like.OnLikeListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;

public class MicroBlogPhotoActivity extends AppCompatActivity implements View.OnClickListener, OnLikeListener, PhotoViewPageAdapter.OnPhotoClickListener {
    public TextView positionText;
    public ViewPager viewPager;
    public AppCompatImageView closeButton;
    public AppCompatImageView downloadButton;

    public View bottomContainer;
    public LikeButton likeButton;
    public AppCompatImageView commentButton;
    public AppCompatImageView shareButton;
    public TextView likeText;
    public TextView commentText;
    public TextView shareText;

    /**
     * Holds every bus subscription made in onCreate so that onDestroy can release them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public ListArticle article;
    /**
     * Index into article.microblogVOS. saveImage reads it to choose which picture to download.
     */
    public int position;

    /**
     * The extra keys "article" and "key_position" must match the ones read back in onCreate, and
     * the article travels as a Parcelable.
     */
    public static void start(Context context, ListArticle article, int position) {
        Intent starter = new Intent(context, MicroBlogPhotoActivity.class);
        starter.putExtra("article", article);
        starter.putExtra("key_position", position);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before setContentView, so resources resolved during
        // inflation come from that locale.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_micro_blog_photo);
        article = getIntent().getParcelableExtra("article");
        position = getIntent().getIntExtra("key_position", 0);

        positionText = findViewById(R.id.tv_position);
        viewPager = findViewById(R.id.view_pager);
        likeButton = findViewById(R.id.btn_like);

        closeButton = findViewById(R.id.iv_close);
        downloadButton = findViewById(R.id.iv_download);
        commentButton = findViewById(R.id.iv_comment);
        shareButton = findViewById(R.id.iv_share);

        likeText = findViewById(R.id.tv_like);
        commentText = findViewById(R.id.tv_comment);
        shareText = findViewById(R.id.tv_share);
        bottomContainer = findViewById(R.id.bottom_container);

        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(AppContext.AppContext, R.drawable.ic_news_like_bottom));
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(AppContext.AppContext, R.drawable.ic_news_like_voted));

        PhotoViewPageAdapter photoViewPageAdapter = new PhotoViewPageAdapter(this, article.microblogVOS, this);
        viewPager.setAdapter(photoViewPageAdapter);
        viewPager.setCurrentItem(position);
        // The counter is one-based, so starting at index 2 of 5 photos shows "3/5". Locale.US
        // keeps the digits ASCII whatever language was applied above.
        positionText.setText(String.format(Locale.US, "%d/%d", position + 1, article.microblogVOS.size()));

        if (article != null) {
            // A like is flagged by the string "1". Any other value, including null, starts the
            // button unliked.
            likeButton.setLiked("1".equals(article.like));

            int likeCount = article.likeNum;
            // A zero or negative count shows the word label instead of a number.
            // updateCommentCount and updateShareCount use the same rule.
            if (likeCount <= 0) {
                likeText.setText(R.string.like);
            } else {
                likeText.setText(TextFormatter.formatThousandsInt(likeCount));
            }
        }

        updateCommentCount();
        updateShareCount();

        // The bottom bar appears only when the article has a non-empty topicId, which is the key
        // used for likes and comment matching.
        if (article != null && !TextUtils.isEmpty(article.topicId)) {
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));

        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        likeButton.setOnLikeListener(this);

        // A PostEvent whose content equals this topicId counts as one new comment, so the count is
        // bumped locally by one.
        Disposable disposable1 = RxBus.Holder.INSTANCE.observe(PostEvent.class).subscribe(postEvent -> {
            if (postEvent != null && TextUtils.equals(postEvent.content, article.topicId)) {
                article.commentNum++;
                updateCommentCount();
            }
        });
        disposables.add(disposable1);

        // MatchPostEvent carries the full count in its position field, so it replaces commentNum
        // rather than adding to it.
        Disposable disposable2 = RxBus.Holder.INSTANCE.observe(MatchPostEvent.class).subscribe(matchPostEvent -> {
            if (matchPostEvent != null && TextUtils.equals(matchPostEvent.postId, article.topicId)) {
                article.commentNum = matchPostEvent.position;
                updateCommentCount();
            }
        });
        disposables.add(disposable2);

        // Share events are matched on the article id, not the topicId, and are moved to the main
        // thread before they touch views.
        Disposable shareDisposable = RxBus.Holder.INSTANCE.observe(TagEvent.class)
                .compose((FlowableTransformer<TagEvent, TagEvent>) NewsUtils::observeOnMain)
                .subscribe(tagEvent -> {
                    if (tagEvent != null && TextUtils.equals(tagEvent.tag, article.id)) {
                        // isShare makes the share counter rise at most once per article, however
                        // many matching TagEvents arrive.
                        if (!article.isShare) {
                            article.shareNum++;
                            article.isShare = true;
                            updateShareCount();
                        }
                    }
                });
        disposables.add(shareDisposable);
    }

    public final void updateCommentCount() {
        if (article == null) {
            return;
        }
        int commentCount = article.commentNum;
        if (commentCount <= 0) {
            commentText.setText(R.string.comment);
        } else {
            commentText.setText(TextFormatter.formatThousandsInt(commentCount));
        }
    }

    public final void updateShareCount() {
        if (article == null) {
            return;
        }
        int shareCount = article.shareNum;
        if (shareCount <= 0) {
            shareText.setText(R.string.share);
        } else {
            shareText.setText(TextFormatter.formatThousandsInt(shareCount));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_like) {
            // Tapping the like label forwards to the LikeButton's own click handler, so it toggles
            // the button and fires liked or unLiked just like a direct tap.
            likeButton.onClick(likeButton);
        } else if (id == R.id.iv_comment || id == R.id.tv_comment) {
            String articleId = article.id;
            // The boolean argument is true when the article has no comments yet.
            CommnetListDialogFragment.newInstance(article, article.commentNum == 0, "TAG_MICRO_BLOG").show(getSupportFragmentManager(), "");
        } else if (id == R.id.iv_share || id == R.id.tv_share) {
            AppUtils.showShareDialogCircle(getSupportFragmentManager(), article);
        } else if (id == R.id.iv_download) {

            // A sensitive publisher blocks the download before anything is reported or any
            // permission is requested.
            if (article.publisher != null && article.publisher.isSensitive) {
                Toast.makeText(this, R.string.can_not_download, Toast.LENGTH_LONG).show();
                return;
            }

            Report.Builder b = new Report.Builder();
            b.channelId = "download";
            b.action = "button_click";
            b.refer = "micro_pic";
            NewsUtils.reportNewsEvent(b.build());

            // Request code 1 ties this request to the check in onRequestPermissionsResult, which
            // calls saveImage only when the permission is granted.
            if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveImage();
            } else {
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permission, 1);
            }
        }
    }

    public final void saveImage() {
        // Returns early when the current index is past the end of the photo list, for example
        // position 3 with only 3 photos.
        if (article == null || article.microblogVOS == null || article.microblogVOS.size() <= position) return;
        MicroBlog blog = article.microblogVOS.get(position);
        String url = null;

        if (blog != null) {
            // The original image is preferred and the webp copy is the fallback. With neither,
            // nothing is downloaded.
            if (!TextUtils.isEmpty(blog.originUrl)) {
                url = blog.originUrl;
            } else if (!TextUtils.isEmpty(blog.webpUrl)) {
                url = blog.webpUrl;
            }
        }
        if (TextUtils.isEmpty(url)) return;


        PicDownloader.downloadAndSave(this, url,
                Environment.getExternalStorageDirectory().getPath() + "/More/MicroBlog/",
                new PicDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(final String path) {
                        // Posting to the UI thread keeps the toast and the "saved" report on the
                        // main thread, whichever thread delivers onSuccess.
                        MicroBlogPhotoActivity.this.runOnUiThread(() -> {

                            AppUtils.showToastRes(R.string.image_saved);

                            Report.Builder b = new Report.Builder();
                            b.channelId = "saved";
                            b.action = "button_click";
                            b.refer = "micro_pic";
                            NewsUtils.reportNewsEvent(b.build());
                        });

                    }

                    @Override
                    public void onFailure(String original, String message) {
                    }
                }, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // isGranted starts false for an empty result array and becomes false at the first
            // result that is not granted. Only one permission is requested, so normally there is
            // one entry.
            boolean isGranted = grantResults.length > 0;
            for (int result : grantResults) {
                isGranted = result == PackageManager.PERMISSION_GRANTED;
                if (!isGranted) {
                    break;
                }
            }
            if (isGranted) {
                saveImage();
            }
        }
    }

    @Override
    public void liked(LikeButton likeButton) {
        updateLike(true);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        updateLike(false);
    }

    /**
     * The button has already flipped when this runs. The callback then sets it to whatever isLike
     * LikeManager reports, on success or on error.
     */
    public final void updateLike(final boolean like) {
        if (article == null) {
            return;
        }
        LikeManager.getInstance().likeTopic(article.topicId, like, new LikeManager.LikeCallback() {
            @Override
            public void onResult(boolean isLike) {
                likeButton.setLiked(isLike);
            }

            @Override
            public void onError(@Nullable Throwable t, boolean isLike) {
                likeButton.setLiked(isLike);
            }
        });
    }

    @Override
    public void onPhotoClick(int position) {
        finish();
    }
}
