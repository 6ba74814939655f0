/*
 * Binds recommended accounts (FollowLabelData) into RecyclerView rows, each with an avatar, a
 * name, an optional reason and a follow button. onBindViewHolder stores the row's data as the item
 * view's tag, and the click handler reads it back from there. Tapping the button either follows at
 * once or, for an already followed row, asks for confirmation in a ReaderSwitchDialog; a
 * FollowManager callback then sets the button state. Tapping elsewhere opens the follow page, and
 * every bind reports an event with action "01" and the adapter's refer.
 */
package com.fentedex.news.follow;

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
import app.report.Report;
import app.identity.NewsUtils;
import app.follow2.FollowManager;
import app.offline.select.AppUtils;
import app.support.StringConcat;

import app.chat.helper.AppHelper;

public class FollowRecommendAdapter extends RecyclerView.Adapter{

    public List<FollowLabelData> dataList;
    public Activity activity;
    /**
     * Base holder type. ItemViewHolder is the only concrete subclass here.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public class ItemViewHolder extends ViewHolder implements View.OnClickListener {
        public CircleImageView logoView;
        public TextView nameView;
        public TextView reasonView;
        public FollowButton followButton;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView=itemView.findViewById(R.id.my_following_logo);
            nameView=itemView.findViewById(R.id.my_following_name);
            reasonView=itemView.findViewById(R.id.tv_recommend_reason);
            followButton=itemView.findViewById(R.id.my_following_btn);
            // The button and the whole row share this listener, and onClick tells them apart by
            // view id.
            followButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            FollowLabelData data = (FollowLabelData)itemView.getTag();
            if (v.getId() == R.id.my_following_btn){
                // Without an account the user is sent to log in, and the tap has no other effect.
                if (AccountHelper.getInstance().findAccount() == null){
                    AccountHelper.getInstance().requireLogin(activity,null);
                    return;
                }
                // isFollow is the state the tap asks for. A button that is not followed gives
                // true, which starts a follow.
                boolean isFollow = !followButton.followed;
                if (isFollow){
                    followButton.showLoading();
                    Report.Builder builder = new Report.Builder();
                    builder.title = data.name;
                    builder.channelId = data.id;
                    builder.sourceType = "2";
                    builder.action = "follow";
                    builder.actionParam = String.valueOf(data.recommendType);
                    builder.refer = refer;
                    NewsUtils.reportNewsEvent(builder.build());
                    FollowManager.getInstance().follow(data, new FollowManager.FollowCallback() {
                        @Override
                        public void onError(Throwable e) {
                            // On error the button goes back to the state it had before the tap:
                            // with isFollow true, this calls setFollowed(false).
                            followButton.setFollowed(!isFollow);
                        }

                        @Override
                        public void onFollowChanged(boolean isFollow) {
                            followButton.setFollowed(isFollow);
                        }
                    });
                }else {
                    ReaderSwitchDialog unfollowDialog = new ReaderSwitchDialog(activity);
                    // An empty name falls back to the masked id, the same as in the row text.
                    String mediaNumId = TextUtils.isEmpty(data.name)?AppUtils.maskId(data.id):data.name;
                    unfollowDialog.titleView.setText(activity.getString(R.string.you_sure_to_unfollow,mediaNumId));
                    unfollowDialog.confirmView.setText(activity.getString(R.string.ok));
                    // The listener keeps this holder, the data and the dialog, so it can update
                    // the button and dismiss the dialog later.
                    unfollowDialog.listener = new UnfollowDialogListener(this, data, unfollowDialog);
                    unfollowDialog.show();
                }
                return;
            }
            // Any click that is not on the button comes from the row itself.
            AppHelper.openFollowPage(activity,data,refer);
        }

        public class UnfollowDialogListener implements ReaderSwitchDialog.ActionListener {

            public final FollowRecommendAdapter.ItemViewHolder itemHolder;
            public final FollowLabelData tag;
            public final ReaderSwitchDialog dialog;

            public UnfollowDialogListener(FollowRecommendAdapter.ItemViewHolder itemHolder,
                                          FollowLabelData mediaInfo, ReaderSwitchDialog unfollowDialog) {
                this.itemHolder = itemHolder;
                this.tag = mediaInfo;
                this.dialog = unfollowDialog;
            }

            @Override
            public void onConfirm() {
                itemHolder.followButton.showLoading();
                // The request starts before the dialog is dismissed. The button shows loading
                // until a callback sets its state.
                FollowManager.getInstance().follow(tag, new FollowResultCallback(this));
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            public class FollowResultCallback implements FollowManager.FollowCallback {

                public final UnfollowDialogListener unfollowListener;

                public FollowResultCallback(
                        UnfollowDialogListener unfollowListener) {
                    this.unfollowListener = unfollowListener;
                }

                @Override
                public void onError(Throwable e) {
                    // On error the button shows tag.isFollowed(), the data's current state, rather
                    // than a fixed value.
                    unfollowListener.itemHolder.followButton.setFollowed(unfollowListener.tag.isFollowed());
                }

                @Override
                public void onFollowChanged(boolean isFollow) {
                    unfollowListener.itemHolder.followButton.setFollowed(isFollow);
                }
            }
        }
    }

    /**
     * Source tag attached to every report and to the follow page opened from a row.
     */
    public String refer;

    public FollowRecommendAdapter(Activity activity,List<FollowLabelData> dataList,String refer){
        this.activity=activity;
        this.dataList=dataList;
        this.refer=refer;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList==null?0:dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        FollowLabelData labelData = dataList.get(position);
        // onClick reads this tag, so it is set again on every bind as holders are reused.
        itemViewHolder.itemView.setTag(labelData);
        FollowManager.getInstance().bindAvatar(itemViewHolder.logoView, labelData);
        // Labels are reset on every bind because holders are recycled. A row of type "Audio" uses
        // the subscribe wording, and every other type uses the follow wording.
        if (TextUtils.equals("Audio",labelData.followType)){
            itemViewHolder.followButton.followingText = AppContext.context.getString(R.string.btn_subscribed);
            itemViewHolder.followButton.followText = AppContext.context.getString(R.string.btn_subscribe);
        }else {
            itemViewHolder.followButton.followingText = AppContext.context.getString(R.string.following);
            itemViewHolder.followButton.followText = AppContext.context.getString(R.string.follow);
        }
        itemViewHolder.nameView.setText(TextUtils.isEmpty(labelData.name)?AppUtils.maskId(labelData.id):labelData.name);
        // Both branches set visibility, so a reused row does not keep a reason from earlier data.
        if (!TextUtils.isEmpty(labelData.recommendReason)){
            itemViewHolder.reasonView.setText(labelData.recommendReason);
            itemViewHolder.reasonView.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.reasonView.setVisibility(View.GONE);
        }
        // The button is hidden on the current user's own entry. Otherwise it shows the stored
        // isFollowed value.
        if (TextUtils.equals(labelData.id,AccountHelper.getInstance().userId)){
            itemViewHolder.followButton.setVisibility(View.GONE);
        }else {
            itemViewHolder.followButton.setFollowed(labelData.isFollowed);
            itemViewHolder.followButton.setVisibility(View.VISIBLE);
        }
        // This is reported on every bind, so a row that scrolls back into view is reported again.
        Report.Builder builder = new Report.Builder();
        builder.title = labelData.name;
        builder.channelId = labelData.id;
        builder.sourceType = "2";
        builder.action = "01";
        builder.refer = refer;
        NewsUtils.reportNewsEvent(builder.build());
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= StringConcat.inflate(parent, R.layout.item_follow_recommend, parent, false);
        return new ItemViewHolder(view);
    }
}
