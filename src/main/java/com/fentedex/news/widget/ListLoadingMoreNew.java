/*
 * A list footer that switches among a loading animation, an error text and an empty-state text.
 * Each show method makes the footer visible with the loading panel hidden and one text panel
 * shown. Tapping the error text starts a retry through the RetryListener. setupSelectCityLink
 * turns the empty text into a prompt that opens SelectCityOrStateActivity, with the result
 * delivered to the given fragment.
 */
package com.fentedex.news.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.adapter.holder.LoadingViewHolder;
import com.transsnet.news.more.ngblog.R;

import app.feed.item.LoadingStateListener;

public class ListLoadingMoreNew extends FrameLayout implements View.OnClickListener {

    public final View loadingContainer;
    public final LoadingImage loadingProgress;
    public final TextView errorView;
    public final TextView emptyView;

    public ListLoadingMoreNew(Context context) {
        this(context, null);
    }

    public ListLoadingMoreNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.list_loading_view_more, this);
        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        // The logo animation starts as soon as the view is built, before any show call.
        loadingProgress.restartAnimation();
        errorView = findViewById(R.id.error);
        emptyView = findViewById(R.id.empty);
        errorView.setOnClickListener(this);
    }

    /**
     * This interface declares no methods. onClick works only with a
     * LoadingViewHolder.RetryHandler, because it casts the listener to that type.
     */
    public interface RetryListener {
    }

    public void showError(String error) {
        setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmpty(String hint) {
        setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // A null or empty hint falls back to the no_more_info string.
        emptyView.setText(TextUtils.isEmpty(hint) ? getContext().getString(R.string.no_more_info) : hint);
    }

    public RetryListener retryListener;

    @Override
    public void onClick(View v) {
        // With no listener, taps on the error text do nothing. A retry calls loadMore on the
        // handler's holder's data source with a new LoadingStateListener.
        if (retryListener != null) {
            ((LoadingViewHolder.RetryHandler) retryListener).holder.dataSource.loadMore(new LoadingStateListener((LoadingViewHolder.RetryHandler) retryListener));
        }
    }

    /**
     * Any listener set here must be a LoadingViewHolder.RetryHandler, because onClick casts it to
     * that type.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setupSelectCityLink(Fragment fragment, Activity activity) {
        String key = getContext().getString(R.string.select_area_all_hint);
        String link = getContext().getString(R.string.select_city_or_state);
        SpannableStringBuilder ssb = new SpannableStringBuilder(key);
        // The clickable span is used only when the link text occurs in the hint and ends before
        // the hint's last character. For example, a 15-character hint whose 11-character link
        // starts at index 4 gives 4 + 11 = 15, which is not below 15. In that case the whole empty
        // text becomes the tap target instead, as it also does when indexOf returns -1.
        int startIndex = key.indexOf(link);
        if ((startIndex < 0) || (startIndex + link.length() >= key.length())) {
            emptyView.setText(key);
            emptyView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), SelectCityOrStateActivity.class);
                // Request code 1001 routes the result to the fragment's onActivityResult. The
                // slide transition is set straight after the start call so that it applies to this
                // launch.
                fragment.startActivityForResult(intent, 1001);
                activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            });
        } else {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent(getContext(), SelectCityOrStateActivity.class);
                    fragment.startActivityForResult(intent, 1001);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The base call sets the paint to the link color and turns on underlining. The
                    // two lines after it then replace the color with lightish_red and set the
                    // underline again.
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.lightish_red));
                    ds.setUnderlineText(true);
                }
            }, startIndex, startIndex + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyView.setText(ssb);
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            emptyView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Both paths end with the footer visible and only the empty panel showing.
        setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
