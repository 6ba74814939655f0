/*
 * Hosts a portrait comment screen for one article that slides up from the bottom when opened and
 * slides back down when it finishes. start packs the article and a show-input flag into the
 * intent, and onCreate reads them back. onCreate then adds the comments fragment to fl_container
 * once and wires the comment button. The button is shown or hidden by load results that the
 * fragment publishes on RxBus, and that subscription is disposed in onDestroy.
 */
package com.fentedex.news.newsdetail.original;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.OriginalCommentLoadResult;
import com.transsnet.news.more.ngblog.R;

import app.util.RxBus;
import app.offline.select.AppUtils;
import app.util2.ThreadHelper;

import io.reactivex.disposables.Disposable;

public class OriginalCommentPageActivity extends NewsBaseActivity implements View.OnClickListener {

    /**
     * The extras "article" and "show_input" must match the keys read in onCreate. The exit
     * animation of 0 gives the calling screen no transition of its own.
     */
    public static void start(Activity context, ListArticle article, boolean showCommentInput) {
        Intent intent = new Intent(context, OriginalCommentPageActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("show_input", showCommentInput);

        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    public ListArticle article;

    public Disposable resultSubscription;


    public boolean showInput;
    public View commentButton;

    /**
     * Does nothing when there is no article or its topicId is null, so both a click and the
     * delayed call are ignored in that case.
     */
    public final void showCommentInput() {
        if (article != null && article.topicId != null) {
            CommentInputDialogFragment commentInputDialogFragment = CommentInputDialogFragment.newInstance(article);
            commentInputDialogFragment.show(getSupportFragmentManager(), "TAG_ARTICLE");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so that the slide-down animation is used as the closing
        // transition.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_comment) {
            showCommentInput();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from locking the screen to portrait is printed, and creation carries
            // on with the layout below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_comments_original_news);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtils.setStatusBarAlpha(this, Color.WHITE, 0);
            AppUtils.setStatusBarDarkMode(this);
        }
        article = getIntent().getParcelableExtra("article");

        showInput = getIntent().getBooleanExtra("show_input", false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment itself, so a new one is built
        // only when the container is empty; otherwise a second fragment would be stacked into
        // fl_container.
        OriginalCommentsFragment tickerDetailFragment = (OriginalCommentsFragment) fragmentManager.findFragmentById(R.id.fl_container);
        if (tickerDetailFragment == null) {
            tickerDetailFragment = new OriginalCommentsFragment();
            Bundle args = new Bundle();
            // The keys "post_id", "article" and "TAG" are read back in
            // OriginalCommentsFragment.onCreate.
            args.putString("post_id", article.topicId);
            args.putParcelable("article", article);
            args.putString("TAG", "TAG_ARTICLE");
            tickerDetailFragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, tickerDetailFragment)
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_right,
                            R.anim.slide_in_right,
                            R.anim.slide_out_right
                    ).commitAllowingStateLoss();
        }

        commentButton = findViewById(R.id.ll_comment);
        commentButton.setOnClickListener(this);

        if (showInput) {
            // When the caller asked for it, the input dialog opens 1000 ms after creation rather
            // than at once.
            ThreadHelper.postMainDelayed(this::showCommentInput, 1000);
        }

        // OriginalCommentsFragment publishes an OriginalCommentLoadResult each time it rebuilds
        // its list. A success shows the comment bar and a failure hides it.
        resultSubscription = RxBus.Holder.INSTANCE.observe(OriginalCommentLoadResult.class).subscribe(
                result -> commentButton.setVisibility(result.isLoadSuccess() ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeIfActive(resultSubscription);
    }
}
