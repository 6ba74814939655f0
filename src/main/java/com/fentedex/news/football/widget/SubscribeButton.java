/*
 * A FrameLayout subscribe toggle that inflates an icon, a text view and a progress bar into
 * itself. setSubscribe stores the flag, hides text and progress and picks the icon drawable.
 * getStatus turns text visibility plus that flag into a code of 1, 2 or 3. dispatchStatus maps
 * codes 1 and 2 to the listener's callbacks. sendSubscribeEvent publishes the flag and match on
 * the shared RxBus subject.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.RxBus;
import app.message.MatchEvent;

import com.fentedex.news.football.data.Match;
import com.transsnet.news.more.ngblog.R;

public class SubscribeButton extends FrameLayout {

    public AppCompatImageView icon;
    public TextView text;
    public ProgressBar progressBar;
    /**
     * Written only by setSubscribe; getStatus reads it only while the text is GONE, so a value
     * left from earlier is ignored while text shows.
     */
    public boolean subscribed;

    public SubscribeButton(Context context) {
        this(context, null);
    }

    public SubscribeButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls below search that tree.
        View view = inflate(context, R.layout.layout_subscribe_button, this);
        icon = view.findViewById(R.id.iv);
        text = view.findViewById(R.id.tv);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    /**
     * Touches no button state; it only pushes a MatchEvent to subscribers of
     * matchSubscribeSubject.
     */
    public static void sendSubscribeEvent(boolean isSubscribed, Match match) {
        //通知相应查的匹配是否订阅
        RxBus.Holder.INSTANCE.matchSubscribeSubject.onNext(new MatchEvent(isSubscribed, match));
    }

    /**
     * 1 已关注
     * 2 已取消关注
     * 3 文本显示中
     *
     * @return status
     */
    public int getStatus() {
        // Any visibility other than GONE, INVISIBLE included, yields 3 whatever the flag; for
        // example, text GONE with subscribed false gives 2.
        if (text.getVisibility() == View.GONE) {
            if (subscribed) {
                return 1;
            }
            return 2;
        }

        return 3;
    }

    public void setSubscribe(boolean subscribe) {
        subscribed = subscribe;
        progressBar.setVisibility(View.GONE);
        // Hiding the text here is what moves getStatus off 3, so after this call it reports 1 or
        // 2.
        text.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(subscribe ? R.drawable.ic_icon_subscribed : R.drawable.ic_ico_subscribe);
    }

    public void setTextColor(@ColorInt int color) {
        text.setTextColor(color);
    }

    public static void dispatchStatus(SubscribeButton subscribeButton, SubscribeButtonListener listener) {
        int status = subscribeButton.getStatus();
        // Status 3 matches neither branch, so no callback runs while text is shown.
        if (status == 1) {
            listener.onSubscribed(subscribeButton);
        } else if (status == 2) {
            listener.onUnsubscribed(subscribeButton);
        }
    }

    public interface SubscribeButtonListener {
        /**
         * 已取消
         *
         * @param subscribeButton
         */
        void onUnsubscribed(SubscribeButton subscribeButton);

        /**
         * 已订阅
         *
         * @param subscribeButton
         */
        void onSubscribed(SubscribeButton subscribeButton);
    }
}
