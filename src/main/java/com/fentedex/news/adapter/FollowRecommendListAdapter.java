/*
 * Shows recommended follow cards, each with an avatar, a name, a reason, a follow button and an
 * optional close button. setItems copies items into the adapter. Each bind either applies a
 * follow-state payload or rebinds the card in full, and every full bind sends an exposure report.
 * The close button opens a ReportDialog on the foreground activity. When the dialog's listener
 * fires, the card is removed and itemRemovedListener is told, including when the list becomes
 * empty. Following is handed to FollowManager with a FollowRecommendCallback that holds this
 * holder.
 */
package com.fentedex.news.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.detailmore.ReportDialog;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.helper.AppHelper;
import app.feed.FollowRecommendCallback;
import app.follow2.FollowManager;
import app.foreground.ForegroundDetector;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.report.Report;
import app.support.StringConcat;

/**
 * description : 关注推荐列表
 */
public class FollowRecommendListAdapter extends RecyclerView.Adapter {


    /**
     * The plain bind passes null payloads, which forces a full rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        followViewHolder.bind(position, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(StringConcat.inflateInflate(parent,
                R.layout.item_follow_card, parent, false));
    }

    /**
     * RecyclerView calls this overload with any payloads sent through notifyItemChanged, so a
     * partial update can skip the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        final FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        followViewHolder.bind(position, payloads);
    }


    public interface OnItemRemovedListener {
        void onEmpty();

        void onItemRemoved(FollowLabelData data);
    }

    /**
     * The adapter owns this list, and setItems copies into it, so later changes to a caller's list
     * do not reach it.
     */
    public List<FollowLabelData> items;
    public boolean showClose;
    public OnItemRemovedListener itemRemovedListener;
    public String source;

    public FollowRecommendListAdapter(boolean showClose, String source) {
        items = new ArrayList<>();
        this.showClose = showClose;
        this.source = source;
    }

    /**
     * A null argument leaves the list empty, and every call refreshes all rows.
     */
    public void setItems(@Nullable List<FollowLabelData> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder {
        public final FollowRecommendListAdapter adapter = FollowRecommendListAdapter.this;

        public ViewGroup rootView;
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView reasonView;
        public FollowButton followButton;
        //关闭
        public AppCompatImageView closeButton;


        public FollowViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            avatarView = view.findViewById(R.id.iv_icon);
            nameView = view.findViewById(R.id.tv_follow_name);
            reasonView = view.findViewById(R.id.tv_reason);
            followButton = view.findViewById(R.id.followButton);
            closeButton = view.findViewById(R.id.iv_close);
        }

        public void bind(int position, List<Object> payloads) {

            // Only the first payload is read. A FollowLabelData payload updates only the follow
            // state and returns without reporting. "infiniteFollows" plays a 300 ms scale from 1
            // to 0 and back to 1, then goes on to the full rebind.
            if (payloads != null && !payloads.isEmpty()) {
                Object payload = payloads.get(0);
                if (payload instanceof FollowLabelData) {
                    followButton.setFollowed(((FollowLabelData) payload).isFollowed());
                    return;
                } else if ("infiniteFollows".equals(payload)) {
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0, 1);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            itemView.setScaleX(value);
                            itemView.setScaleY(value);
                        }
                    });
                    valueAnimator.start();
                }
            }

            // position is the adapter position and is used directly as the index into items.
            FollowLabelData data = items.get(position);
            avatarView.setImageResource(R.drawable.ic_follow_default);

            // The exposure report is sent on every full bind, including the rebind after the
            // "infiniteFollows" animation.
            Report.Builder builder = new Report.Builder();
            builder.title = data.name;
            builder.itemId = data.id;
            builder.sourceType = "2";
            builder.action = "01";
            builder.refer = source;
            NewsUtils.reportNewsEvent(builder.build());
            if (showClose) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(v -> {
                    //点击关闭，打开弹窗
                    Report.Builder reportBuilder = new Report.Builder();
                    reportBuilder.title = data.name;
                    reportBuilder.itemId = data.id;
                    reportBuilder.sourceType = "2";
                    reportBuilder.action = "button_close";
                    reportBuilder.refer = source;
                    NewsUtils.reportNewsEvent(reportBuilder.build());

                    ReportDialog dialog = ReportDialog.newInstance(data.getId());
                    // The item is looked up with getAdapterPosition when the listener fires, not
                    // with the position captured at bind time, because earlier removals may have
                    // shifted it. The listener hears of the removal before onEmpty, and both calls
                    // happen only when a listener is set.
                    dialog.listener = () -> {
                        FollowLabelData labelData = items.remove(getAdapterPosition());
                        if (itemRemovedListener != null) {
                            itemRemovedListener.onItemRemoved(labelData);
                            if (items.isEmpty()) {
                                itemRemovedListener.onEmpty();
                            }
                        }
                        notifyItemRemoved(getAdapterPosition());
                    };

                    // The dialog is shown only when the foreground activity is a FragmentActivity;
                    // otherwise the click sends its report and nothing else happens.
                    Activity currentActivity = ForegroundDetector.requireInstance().getCurrentActivity();
                    if (currentActivity instanceof FragmentActivity) {
                        dialog.show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "");
                    }
                });
            }
            FollowManager.getInstance().bindAvatar(avatarView, data);
            // An empty name falls back to the masked id.
            nameView.setText(TextUtils.isEmpty(data.getName()) ? AppUtils.maskId(data.id) : data.getName());
            if (TextUtils.isEmpty(data.recommendReason)){
                reasonView.setVisibility(View.GONE);
            }else {
                reasonView.setText(data.recommendReason);
                reasonView.setVisibility(View.VISIBLE);
            }
            // Only a tap on a card that is not yet followed is reported, but FollowManager.follow
            // is called in both states.
            followButton.setFollowListener(v -> {
                if (!data.isFollowed()) {
                    Report.Builder followBuilder = new Report.Builder();
                    followBuilder.title = data.name;
                    followBuilder.itemId = data.id;
                    followBuilder.sourceType = "2";
                    followBuilder.action = "follow";
                    followBuilder.actionParam = String.valueOf(data.recommendType);
                    followBuilder.refer = source;
                    NewsUtils.reportNewsEvent(followBuilder.build());
                }

                FollowManager.getInstance().follow(data, new FollowRecommendCallback(this, data));
            });

            rootView.setOnClickListener(v -> {
                // A tap on the card sends a fixed event and opens the follow page with this
                // adapter's source.
                NewsUtils.reportEvent(null,"2","follow_topic_mainpage_for_you_recommend",null);
                AppHelper.openFollowPage(itemView.getContext(), data,source);
            });
            // The follow state is set last, after the listeners are attached.
            followButton.setFollowed(data.isFollowed());
        }
    }


}
