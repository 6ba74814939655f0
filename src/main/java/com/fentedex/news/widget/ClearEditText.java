/*
 * Edit field that shows a clear icon in the end compound-drawable slot while it has focus and
 * holds text, and empties itself when that icon is tapped. It listens to its own focus and text
 * changes to toggle the icon, and forwards each text change to an optional TextChangeListener.
 * Error text goes into a separate TextView, because setError is overridden.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.transsnet.news.more.ngblog.R;

import app.util2.ErrorMessageBuilder;
import app.offline.select.AppUtils;

/**
 * 自定义的EditText，具有删除功能
 */
public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    public Drawable clearIcon;
    /**
     * Shown by setError; it must be set through setErrorView before setError is called, since it
     * is used without a null check.
     */
    public TextView errorView;
    public TextChangeListener textChangedListener;
    /**
     * Mirrors the last focus change so onTextChanged can tell whether to show the icon.
     */
    public boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative drawables is the end slot; an end drawable given in the layout
        // is reused as the clear icon.
        clearIcon = getCompoundDrawablesRelative()[2];
        if (clearIcon == null) {
            clearIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_cancel_black_24dp);
            DrawableCompat.setTint(clearIcon, ContextCompat.getColor(getContext(), R.color.account_gray));
        }
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set once
        // here to the intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view is its own focus listener; a later setOnFocusChangeListener call replaces it
        // and stops the icon toggling.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */

    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
            // Losing focus also hides the soft keyboard.
            AppUtils.hideSoftInput(this);
        }
    }

    /**
     * 当输入结束后判断是否显示清除图标
     */

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon is left as it is, but the listener is still called.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }

        if (textChangedListener != null) {
            textChangedListener.onTextChange(s, start, before, count);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The start, top and bottom drawables are passed back unchanged so only the end slot
        // changes.
        setCompoundDrawablesRelative(getCompoundDrawablesRelative()[0], getCompoundDrawablesRelative()[1],
                right, getCompoundDrawablesRelative()[3]);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With the icon hidden the touch is handled normally.
            if (getCompoundDrawablesRelative()[2] == null) {
                return super.onTouchEvent(event);
            }

            // Total end padding includes the icon and its drawable padding, so the icon lies
            // between these two distances from the end edge.
            int leftEdgeOfRightDrawable = getTotalPaddingEnd();
            int rightEdgeOfRightDrawable = getPaddingEnd();

            float clickPosition = event.getX();

            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // In right-to-left layouts the end is on the left, so both distances are measured
                // from x = 0.
                boolean isClearIconTapped = clickPosition > rightEdgeOfRightDrawable && clickPosition < leftEdgeOfRightDrawable;
                if (isClearIconTapped) {
                    setText("");
                    // The UP is consumed here, so the superclass never ends the gesture; a copy
                    // turned into CANCEL is dispatched on the next loop pass to reset that state,
                    // then recycled.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                    });
                    return true;
                }
            } else {
                // For width 300, paddingEnd 10 and total end padding 58, taps with x between 242
                // and 290 clear the text.
                boolean isClearIconTapped = clickPosition > getWidth() - leftEdgeOfRightDrawable
                        && clickPosition < getWidth() - rightEdgeOfRightDrawable;
                if (isClearIconTapped) {
                    setText("");
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                    });
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Holds a single listener; a new call replaces it, and null stops forwarding.
     */
    public void setTextChangedListener(TextChangeListener l) {
        this.textChangedListener = l;
    }

    /***
     * 设置此控件专属的错误内容Textview
     */
    public void setErrorView(TextView textView) {
        this.errorView = textView;
    }

    public void setError(CharSequence error) {
        // Null clears the activated state and hides the error view; other text sets it, which
        // state-list drawables can react to.
        if (error == null) {
            setActivated(false);
            errorView.setVisibility(View.GONE);
        } else {
            setActivated(true);
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
            // Only ErrorMessageBuilder text gets link movement so its clickable spans respond;
            // other text has it removed.
            if (error instanceof ErrorMessageBuilder) {
                errorView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                errorView.setMovementMethod(null);
            }
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public interface TextChangeListener {
        void onTextChange(CharSequence s, int start, int before, int count);
    }
}
