/*
 * Binds the placeholder row shown where an article has no comments yet. The row shows the
 * signed-in user's avatar, or a default one, and a tap asks the user to log in before opening the
 * comment input dialog for the item's article. The click goes through AccountHelper.requireLogin,
 * and its listener opens CommentInputDialogFragment only when it receives a non-null account.
 * bindPayload is empty, so the avatar is refreshed only on a full bind.
 */
package com.fentedex.news.adapter.holder;

import android.accounts.Account;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.synolor.data.EmptyCommentData;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.account.AccountChangeListener;
import app.account.AccountHelper;
import app.util.ImageUtil;
import app.feed.ArticleListView;

public class EmptyCommentViewHolder extends BaseViewHolder<EmptyCommentData> {

    public CircleImageView avatarImage;

    public EmptyCommentViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment,
                                  @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        avatarImage = itemView.findViewById(R.id.avatar_img);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireLogin reports the outcome to this listener; a null account leaves the
                // dialog closed.
                AccountHelper.getInstance().requireLogin(activity, new AccountChangeListener() {
                    @Override
                    public void onLoginChanged(Account account, boolean sticky) {
                        if (account != null) {
                            // Checked when the callback runs rather than at click time, since the
                            // dialog needs both the fragment's manager and the bound item's
                            // article at that moment.
                            if (fragment.getFragmentManager() != null && item != null) {
                                CommentInputDialogFragment
                                        .newInstance(item.listArticle)
                                        .show(fragment.getFragmentManager(), "TAG_ARTICLE");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bindExtraViews() {
        // When signed out, the default avatar is shown. When signed in with an empty avatar URL,
        // the image view is not touched, so a recycled row keeps the image it had. When a URL is
        // present, ImageUtil loads it with the default avatar as both placeholder and error image.
        if (AccountHelper.getInstance().findAccount() == null) {
            avatarImage.setImageResource(R.drawable.ic_avatar_default);
        } else {
            String avatarUrl = AccountHelper.getInstance().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageUtil.loadImage(avatarImage.getContext(), avatarUrl, avatarImage, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            }
        }
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {

    }
}
