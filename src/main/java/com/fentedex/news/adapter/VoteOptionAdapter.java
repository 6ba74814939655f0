/*
 * Shows a poll's options as RecyclerView rows, each a VoteOptionViewHolder inflated from one of
 * two layouts picked by endStyle. A full bind draws the row at once, either in the open voting
 * state (empty progress, visible button) or in the result state (percent text, progress bar, voted
 * mark). A partial bind with an OptionsBean payload instead animates the row into the result
 * layout and then counts the percent up from zero. Row clicks are passed to optionClickListener.
 */
package com.fentedex.news.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.VoteData;
import com.fentedex.news.widget.VoteProgressView;
import com.transsnet.news.more.ngblog.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.feed.OptionTransitionListener;
import app.offline.select.AppUtils;

public class VoteOptionAdapter extends RecyclerView.Adapter {
    /**
     * Picks the inflated layout and the constraints restored for open options; result rows always
     * use the end layout whatever this is.
     */
    public boolean endStyle;
    public Activity activity;
    public Fragment fragment;
    /**
     * May be null, which gives an empty list; both binds read it by position, so it must match
     * what the adapter was last notified about.
     */
    public List<VoteData.OptionsBean> options;
    /**
     * Set by the host after construction; while null, row clicks do nothing.
     */
    public OnOptionClickListener optionClickListener;

    public VoteOptionAdapter(boolean endStyle, Activity activity, Fragment fragment, List<VoteData.OptionsBean> options) {
        this.endStyle = endStyle;
        this.activity = activity;
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VoteOptionViewHolder.
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        VoteData.OptionsBean option = options.get(position);
        optionViewHolder.bindData(option);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(endStyle ? R.layout.item_vote_option_end : R.layout.item_vote_option, parent, false);
        return new VoteOptionViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        // With no payload, RecyclerView's default routes back to the two-argument bind for a full
        // redraw; otherwise only the first payload is used.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(optionViewHolder, position, payloads);
        } else {
            Object object = payloads.get(0);
            optionViewHolder.bindPayload(object);
        }
    }

    public abstract class OptionViewHolder extends RecyclerView.ViewHolder {

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        protected abstract void bindData(VoteData.OptionsBean bean);

        protected abstract void bindPayload(Object payload);
    }

    public class VoteOptionViewHolder extends OptionViewHolder {
        public ConstraintLayout container;
        public TextView percentText;
        public VoteProgressView progressView;
        public TextView titleText;
        public ImageView button;
        private ValueAnimator percentAnimator;

        public VoteOptionViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            percentText = itemView.findViewById(R.id.percent);
            progressView = itemView.findViewById(R.id.progress);
            titleText = itemView.findViewById(R.id.text);
            button = itemView.findViewById(R.id.btn);
            // Posted so it runs after the first layout, when getWidth and the resolved direction
            // are known; the pivot sits on the text's leading edge, so scaling the title keeps its
            // start edge fixed in both left-to-right and right-to-left layouts.
            titleText.post(new Runnable() {
                @Override
                public void run() {
                    if (titleText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        titleText.setPivotX(titleText.getWidth());
                    } else {
                        titleText.setPivotX(0);
                    }
                }
            });
        }

        @Override
        protected void bindData(VoteData.OptionsBean bean) {
            // A recycled holder may still run an animator from an earlier payload bind; cancelling
            // it stops old frames from overwriting the values set below.
            if (percentAnimator != null) {
                percentAnimator.cancel();
                percentAnimator = null;
            }
            if (bean.canVoted) {
                // Re-applies the constraints of the layout this holder was inflated from, since a
                // recycled holder may still carry end-layout constraints from a result row.
                ConstraintSet votingSet = new ConstraintSet();
                votingSet.clone(activity, endStyle ? R.layout.item_vote_option_end : R.layout.item_vote_option);
                votingSet.applyTo(container);
                progressView.setIsSelected(false);
                button.setAlpha(1f);
                progressView.setProgress(0f);
                percentText.setText("");
                titleText.setText(bean.getOptionDesc());
            } else {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(activity, R.layout.item_vote_option_end);
                constraintSet.applyTo(container);

                if (bean.isSelected) {
                    titleText.setText(String.format("%s(%s)", bean.getOptionDesc(), titleText.getResources().getString(R.string.voted)));
                } else {
                    titleText.setText(bean.getOptionDesc());
                }
                progressView.setIsSelected(bean.isSelected);

                float percent = bean.percent;
                // The pattern multiplies by 100 and rounds to a whole number, so percent is a
                // fraction: 0.456f gives "46%". Locale.US keeps ASCII digits and the plain percent
                // sign on any device locale.
                DecimalFormat decimalFormat = new DecimalFormat("0%", DecimalFormatSymbols.getInstance(Locale.US));
                String percentStr = decimalFormat.format(percent);

                percentText.setText(percentStr);
                progressView.setProgress(percent);
                button.setAlpha(0f);
            }

            // Set on every bind so the click carries this bean, not the one from the row's
            // previous use.
            itemView.setOnClickListener(v -> onItemClick(bean, v));
        }

        @Override
        protected void bindPayload(Object payload) {
            if (payload instanceof VoteData.OptionsBean) {
                VoteData.OptionsBean optionsBean = (VoteData.OptionsBean) payload;
                float percent = optionsBean.percent;

                progressView.setIsSelected(optionsBean.isSelected);

                // Appends the voted label to the title already showing instead of rebuilding it
                // from the option text.
                if (optionsBean.isSelected) {
                    titleText.setText(String.format("%s(%s)", titleText.getText(), titleText.getResources().getString(R.string.voted)));
                }

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(activity, R.layout.item_vote_option_end);

                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(330);
                changeBounds.addListener(new OptionTransitionListener(this));
                changeBounds.setInterpolator(new AccelerateDecelerateInterpolator());
                // Must come before applyTo so the change from the current to the end constraints
                // is animated over 330 ms instead of jumping.
                TransitionManager.beginDelayedTransition(container, changeBounds);

                constraintSet.applyTo(container);

                if (percentAnimator != null) {
                    percentAnimator.cancel();
                }
                // The 330 ms start delay matches the bounds transition, so the count from 0 to
                // percent, e.g. 0 to 0.6f ending at "60%", starts once the row has settled; the
                // field lets bindData or a later payload cancel it.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, percent);
                percentAnimator = valueAnimator;
                valueAnimator.setDuration(330);
                valueAnimator.setStartDelay(330);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(animation -> updatePercent(animation));
                valueAnimator.start();
            }
        }

        /**
         * Forwards the bean captured at bind time; the view argument is not used.
         */
        public void onItemClick(VoteData.OptionsBean bean, View view) {
            if (optionClickListener != null) {
                optionClickListener.onOptionClick(bean);
            }
        }

        public void updatePercent(ValueAnimator animation) {
            // A rebind cancels the animator. Frames are applied only while
            // AppUtils.isFragmentActive(fragment) holds.
            if (AppUtils.isFragmentActive(fragment)) {
                DecimalFormat decimalFormat = new DecimalFormat("0%", DecimalFormatSymbols.getInstance(Locale.US));
                percentText.setText(decimalFormat.format(((Float) animation.getAnimatedValue()).floatValue()));
                progressView.setProgress((Float) animation.getAnimatedValue());
            }
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(VoteData.OptionsBean optionsBean);
    }
}
