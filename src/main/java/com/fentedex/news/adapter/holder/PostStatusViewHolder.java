/*
 * Shows one pending post in a feed list with a thumbnail chosen by post type, a status text and an
 * upload progress bar, and offers retry and delete buttons when the upload has failed. initView
 * looks up the views once and fixes the bar's range at 0 to 100. bindExtraViews redraws everything
 * from the bound item, and bindPayload simply re-runs it. Retry goes through a login check before
 * handing the post to a dialog service, while delete publishes a PostEvent on the shared RxBus
 * subject for other code to act on.
 */
package com.fentedex.news.adapter.holder;

import android.accounts.Account;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.account.AccountChangeListener;
import app.account.AccountHelper;
import app.identity.NewsUtils;
import event.PostEvent;
import app.service.DialogNavigator;
import app.util.ImageUtil;
import app.util.RxBus;
import app.feed.ArticleListView;

public class PostStatusViewHolder extends BaseViewHolder<PostData> {

    public CircleImageView mediaImageView;
    public ImageView playIcon;
    public TextView tipText;
    public ImageView retryButton;
    public ImageView deleteButton;
    public ProgressBar progressBar;


    public PostStatusViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View v) {
        mediaImageView = v.findViewById(R.id.img);
        playIcon = v.findViewById(R.id.play);
        tipText = v.findViewById(R.id.tip);
        retryButton = v.findViewById(R.id.retry);
        deleteButton = v.findViewById(R.id.delete);
        progressBar = v.findViewById(R.id.progress);
        // The maximum is set once here so the 0 to 100 value computed from post.progress in
        // bindExtraViews maps directly onto the bar.
        progressBar.setMax(100);
    }

    @Override
    public void bindPayload(int position, ArticleListView view, List payloads) {
        // Payload contents are ignored, so any partial update redraws the full status from item.
        bindExtraViews();
    }

    @Override
    public void bindExtraViews() {
        // Both buttons are hidden first because holders are recycled; only the failed branch below
        // shows them again.
        retryButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        String type = item.post.type;
        // Type "3" shows the first entry of videosPath with a play overlay and type "2" shows the
        // first of imagePaths; both call get(0), so those lists must hold at least one path. Types
        // "4" and "1" use fixed drawables, and any other type leaves the image and play icon as
        // they were.
        if ("3".equals(type)) {
            playIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadViewImage(mediaImageView, item.post.videosPath.get(0), null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        } else if ("2".equals(type)) {
            playIcon.setVisibility(View.GONE);
            ImageUtil.loadViewImage(mediaImageView, item.post.imagePaths.get(0), null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        } else if ("4".equals(type)) {
            mediaImageView.setImageResource(R.drawable.ic_post_link);
            playIcon.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            mediaImageView.setImageResource(R.drawable.ic_post_text);
            playIcon.setVisibility(View.GONE);
        }

        // upload state: 0 and 1 uploading, 3 failed
        if (item.kind == 0) {
            tipText.setText(R.string.Uploading);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        } else if (item.kind == 1) {
            tipText.setText(R.string.Uploading);
            progressBar.setVisibility(View.VISIBLE);
            // post.progress is used as a fraction: 0.42F becomes 42 on the 100-step bar, and the
            // int cast truncates, so 0.999F shows 99.
            int progress = (int) (item.post.progress * 100.0F);
            progressBar.setProgress(progress);
        } else if (item.kind == 3) {
            tipText.setText(R.string.Failed);
            progressBar.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            // Listeners are attached on every failed bind and read item at click time, so they act
            // on whatever post this holder currently shows.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountHelper.getInstance().requireLogin(activity, new AccountChangeListener() {
                        @Override
                        public void onLoginChanged(Account account, boolean loginSuccess) {
                            // Only a non-null account triggers the resend: the bar is reset to 0
                            // and the post goes to DialogNavigator.sharePost; if no
                            // DialogNavigator service is found, the click does nothing further.
                            if (account != null) {
                                progressBar.setProgress(0);
                                DialogNavigator dialogNavigator = NewsUtils.getService(DialogNavigator.class);
                                if (dialogNavigator != null) {
                                    dialogNavigator.sharePost(activity, item.post);
                                }
                            }
                        }
                    });
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is not done here: a PostEvent with status 4 and this post is pushed
                    // onto the RxBus subject for subscribers to handle.
                    PostEvent deleteEvent = new PostEvent();
                    deleteEvent.status = 4;
                    deleteEvent.post = item.post;
                    RxBus.Holder.instance.subject.onNext(deleteEvent);
                }
            });
        }
    }
}
