/*
 * A subscribe toggle that shows either a FollowButton carrying subscribe labels or a text view
 * with a match name. setSubscribe and showMatchInfo switch between the two. getStatus derives 1, 2
 * or 3 from text visibility and the subscribed flag. The click handler installed by
 * setClickListener routes that code through dispatchStatus. On the first click while unsubscribed,
 * it first shows a one-button hint dialog and clears the shared "SubscribeButton_FIRST" preference
 * once the user acts on it.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.util.CachePrefs;
import app.util.RxBus;
import app.message.MatchEvent;
import app.offline.select.AppUtils;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import android.content.DialogInterface;
import android.os.Bundle;

import app.support.StringConcat;

public class SubscribeButton2 extends FrameLayout {
    public FollowButton followButton;
    public TextView text;
    /**
     * Read by getStatus only while the text is GONE; set solely in setSubscribe, never by reset or
     * showMatchInfo.
     */
    public boolean subscribed;

    public SubscribeButton2(Context context) {
        this(context, null);
    }

    public SubscribeButton2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeButton2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.layout_subscribe_button2, this);
        followButton = view.findViewById(R.id.followButton);
        String followingText = getResources().getString(R.string.btn_subscribed);
        String followText = getResources().getString(R.string.btn_subscribe);
        // The two resource strings are handed to the FollowButton fields before any setFollowed
        // call.
        followButton.followingText = followingText;
        followButton.followText = followText;
        text = view.findViewById(R.id.tv);
    }

    /**
     * Static and stateless; it emits a MatchEvent for subscribers of the app-wide subject.
     */
    public static void sendSubscribeEvent(boolean isSubscribed, Match match) {
        //通知相应查的匹配是否订阅
        RxBus.Holder.INSTANCE.matchSubscribeSubject.onNext(new MatchEvent(isSubscribed, match));
    }

    /**
     * 1 已关注
     * 2 已取消关注
     * 3 显示比赛信息
     *
     * @return status
     */
    public int getStatus() {
        // INVISIBLE text also gives 3, not only VISIBLE. Text GONE with subscribed true gives 1.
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
        text.setVisibility(View.GONE);
        followButton.setVisibility(View.VISIBLE);
        // The follow button's look and the stored flag are set together, so the button and
        // getStatus agree after this call.
        followButton.setFollowed(subscribe);
    }

    public void showMatchInfo(String homeTeamName, String awayTeamName) {
        followButton.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        String matchName;
        // In right-to-left layouts the order is swapped: home "A" and away "B" gives "A - B"
        // normally and "B - A" in RTL.
        if (AppUtils.isRtlLayout(getContext())) {
            matchName = awayTeamName +" - "+homeTeamName;
        } else {
            matchName = homeTeamName + " - " + awayTeamName;
        }
        // The names are checked only after spaces are stripped. For example, home " " with away ""
        // leaves an empty string, so the " - " label is replaced by "VS".
        if (TextUtils.isEmpty((homeTeamName + awayTeamName).replace(" ", ""))) {
            matchName = "VS";
        }
        text.setText(matchName);
    }

    /**
     * Hiding the text makes getStatus go back to the existing subscribed flag, even while the
     * follow button shows loading. The follow button is made visible.
     */
    public void reset() {
        followButton.setVisibility(View.VISIBLE);
        followButton.showLoading();
        text.setVisibility(View.GONE);
    }

    public void setTextColor(@ColorInt int color) {
        text.setTextColor(color);
    }

    public interface SubscribeButton2Listener {
        /**
         * 已取消
         *
         * @param subscribeButton2
         */
        void onUnsubscribed(SubscribeButton2 subscribeButton2);

        /**
         * 已订阅
         *
         * @param subscribeButton2
         */
        void onSubscribed(SubscribeButton2 subscribeButton2);
    }

    /**
     * Replaces any earlier click listener on this whole view; listener and fragmentManager are
     * captured by the anonymous class.
     */
    public void setClickListener(SubscribeButton2Listener listener, FragmentManager fragmentManager) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首次订阅时先弹出提示框
                boolean showHint = CachePrefs.getNewsPrefs().getBoolean("SubscribeButton_FIRST", true);
                // The preference defaults to true, so the dialog appears only while it is unset or
                // true and the status is 2. Status 1 dispatches at once, and status 3 reaches
                // dispatchStatus and triggers nothing. The key is the same one
                // SubscribeButtonClickListener reads, so clearing it in either place stops the
                // hint for both.
                if (showHint && getStatus() == 2) {
                    String titleStr = getContext().getString(R.string.subscribed);
                    String msgStr = getResources().getString(R.string.match_subscribed);
                    // The outside-touch path clears the preference and dispatches like OK but
                    // makes no dismiss call of its own.
                    CommonDialogFragment.Builder.OnClickListener canceledOnTouchOutsideListener = new CommonDialogFragment.Builder.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            CachePrefs.getNewsPrefs().edit().putBoolean("SubscribeButton_FIRST", false).apply();
                            dispatchStatus(SubscribeButton2.this, listener);
                        }
                    };
                    String okStr = getResources().getString(R.string.ok);
                    CommonDialogFragment.Builder.OnClickListener onOkClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            // The preference is cleared before dispatching, so a click made from
                            // inside the callback skips the dialog.
                            CachePrefs.getNewsPrefs().edit().putBoolean("SubscribeButton_FIRST", false).apply();
                            dispatchStatus(SubscribeButton2.this, listener);
                            dialog.dismiss();
                        }
                    };
                    CommonDialogFragment fragment = new CommonDialogFragment();
                    Bundle bundle = StringConcat.bundleOf("STRING_TITLE", titleStr, "STRING_MSG", msgStr);
                    bundle.putString("STRING_OK", okStr);
                    bundle.putParcelable("ONOKCLICKLISTENER", onOkClickListener);
                    // Cancel text, cancel listener and dismiss listener are stored as null; only
                    // the OK and outside-touch listeners carry handlers.
                    bundle.putString("STRING_CANCEL", null);
                    bundle.putParcelable("ONCANCELCLICKLISTENER", null);
                    bundle.putBoolean("canceledOnTouchOutside", true);
                    bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", canceledOnTouchOutsideListener);
                    bundle.putParcelable("ONDISMISSLISTENER", null);
                    StringConcat.showDialog(fragment, bundle, fragmentManager, fragment, "change_language");
                } else {
                    dispatchStatus(SubscribeButton2.this, listener);
                }
            }
        });
    }

    /**
     * Status 3 matches neither branch, so nothing is called while the match text is shown.
     */
    public static void dispatchStatus(SubscribeButton2 button, SubscribeButton2Listener listener) {
        int status = button.getStatus();
        if (status == 1) {
            listener.onSubscribed(button);
        } else if (status == 2) {
            listener.onUnsubscribed(button);
        }
    }
}
