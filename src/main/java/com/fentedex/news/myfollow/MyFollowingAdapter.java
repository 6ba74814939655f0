/*
 * Binds follow labels to list rows and handles taps on a row's follow button and on the row
 * itself. Rows read the list passed in by reference, so the owning screen updates it in place and
 * notifies the adapter. Each bound row stores its FollowLabelData as the item view's tag, which
 * the holder's click handler reads back. The button follows at once but asks for confirmation in a
 * dialog before unfollowing. The hosting activity's class decides which analytics are sent and
 * which source is passed when a label's page is opened.
 */
package com.fentedex.news.myfollow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.account.AccountHelper;
import app.report.ReportBuilder;
import app.identity.NewsUtils;
import app.follow2.FollowManager;
import app.offline.select.AppUtils;
import app.support.StringConcat;
import app.chat.helper.AppHelper;

public class MyFollowingAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public List<FollowLabelData> items;
    /**
     * With tab type "Topics", rows show a fixed topic logo instead of an avatar.
     */
    public String tabType;

    public MyFollowingAdapter(Activity activity, List<FollowLabelData> items, String tabType) {
        this.tabType = tabType;
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(StringConcat.a(
                parent, R.layout.item_my_following, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
        final ItemViewHolder holder = (ItemViewHolder) vh;
        final FollowLabelData followLabel = items.get(position);
        // Holders are reused for other positions, so the tag lets the click handler find the label
        // bound to this row at the moment of the tap.
        holder.itemView.setTag(followLabel);

        if ("Topics".equals(tabType)) {
            holder.logo.setImageResource(R.drawable.my_topic_logo);
        } else {
            FollowManager.getInstance().bindAvatar(holder.logo, followLabel);
        }

        // Labels whose followType is "Audio" use the subscribe/subscribed wording; all others use
        // follow/following.
        if (TextUtils.equals("Audio", followLabel.followType)) {
            final FollowButton followButton = holder.followButton;
            final String followedText = AppContext.context.getString(R.string.btn_subscribed);
            final String unfollowedText = AppContext.context.getString(R.string.btn_subscribe);
            followButton.followingText = followedText;
            followButton.followText = unfollowedText;
        } else {
            final FollowButton followButton = holder.followButton;
            final String followedText = AppContext.context.getString(R.string.following);
            final String unfollowedText = AppContext.context.getString(R.string.follow);
            followButton.followingText = followedText;
            followButton.followText = unfollowedText;
        }

        // A row with an empty name shows AppUtils.maskId of its id instead.
        holder.nameView.setText(TextUtils.isEmpty(followLabel.name) ? AppUtils.maskId(followLabel.id) : followLabel.name);
        // The row for the signed-in user's own id hides the follow button.
        if (TextUtils.equals(followLabel.id, AccountHelper.getInstance().userId)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setFollowed(followLabel.isFollowed);
            holder.followButton.setVisibility(View.VISIBLE);
        }
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }

    }

    public class ItemViewHolder extends ViewHolder implements View.OnClickListener {

        public CircleImageView logo;
        public TextView nameView;
        public FollowButton followButton;
        public TextView reasonView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.my_following_logo);
            nameView = itemView.findViewById(R.id.my_following_name);
            reasonView = itemView.findViewById(R.id.tv_recommend_reason);
            // The recommend-reason text is always hidden in this list.
            reasonView.setVisibility(View.GONE);
            followButton = itemView.findViewById(R.id.my_following_btn);
            followButton.setOnClickListener(this);
            // The button and the whole row share one onClick, which tells them apart by view id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final FollowLabelData followLabel = (FollowLabelData) itemView.getTag();
            final int vId = v.getId();

            if (vId == R.id.my_following_btn) {
                // Without an account, the login flow starts and the tap does nothing else.
                if(AccountHelper.getInstance().findAccount() == null){
                    AccountHelper.getInstance().requireLogin(activity, null);
                    return;
                }

                // The button's current followed flag decides the action: if it is not followed,
                // the label is followed right away; if it is, the user confirms first.
                final boolean shouldFollow = !followButton.followed;

                if (shouldFollow) {
                    // 需要关注
                    followButton.showLoading();

                    // Analytics depend on the host: the following screen sends a plain event,
                    // while the followers screen sends a report carrying the label's name and id.
                    if (activity instanceof MyFollowingActivity) {
                        NewsUtils.reportEvent(null, "2", "follow_topic_myfollowing", null);
                    }

                    if (activity instanceof MyFollowersActivity) {
                        final ReportBuilder builder = new ReportBuilder();
                        builder.title = followLabel.name;
                        builder.itemId = followLabel.id;
                        builder.sourceType = "2";
                        builder.action = "follow";
                        builder.refer = "followers_page";
                        NewsUtils.reportNewsEvent(builder.build());
                    }

                    FollowManager.getInstance().follow(followLabel, new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowChanged(boolean followed) {
                            followButton.setFollowed(followed);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the button goes back to not followed, which was its state
                            // before the tap.
                            followButton.setFollowed(!shouldFollow);
                        }
                    });
                } else {
                    // 需要取消
                    final ReaderSwitchDialog dialog = new ReaderSwitchDialog(activity);
                    // Uses the same name fallback as in binding, here for the dialog title.
                    final String label = TextUtils.isEmpty(followLabel.name) ? AppUtils.maskId(followLabel.id) : followLabel.name;
                    dialog.titleView.setText(activity.getString(R.string.you_sure_to_unfollow, label));
                    dialog.confirmView.setText(activity.getString(R.string.ok));
                    dialog.listener = new ReaderSwitchDialog.ActionListener() {
                        @Override
                        public void onConfirm() {
                            if (activity instanceof MyFollowingActivity) {
                                NewsUtils.reportEvent(null, "2", "unfollow_topic_myfollowing", null);
                            }

                            // Loading and the request start only after confirmation; cancelling
                            // just closes the dialog.
                            followButton.showLoading();
                            FollowManager.getInstance().follow(followLabel, new FollowManager.FollowCallback() {
                                @Override
                                public void onFollowChanged(boolean followed) {
                                    followButton.setFollowed(followed);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the button is reset from the label's stored
                                    // followed state.
                                    followButton.setFollowed(followLabel.isFollowed());
                                }
                            });

                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };
                    dialog.show();
                }
            } else {
                // A row tap opens the label's page. The source is "followers_page" or
                // "following_page" depending on the host activity, and stays null for any other
                // host.
                String source = null;
                if (activity instanceof MyFollowersActivity) {
                    source = "followers_page";
                } else if (activity instanceof MyFollowingActivity) {
                    source = "following_page";
                }

                AppHelper.openFollowPage(activity, followLabel, source);
            }
        }
    }
}
