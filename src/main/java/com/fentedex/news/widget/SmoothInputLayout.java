package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.transsnet.news.more.ngblog.R;

/**
 * Holds an input view and a panel (emoji) that takes the soft keyboard's place: the keyboard is
 * taken as shown while this layout is shorter than its tallest height by more than
 * minKeyboardHeight, and keyboard and panel never show together.
 */
public class SmoothInputLayout extends LinearLayout {

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(int visibility);
    }

    public int maxHeight = Integer.MIN_VALUE;
    public int keyboardHeight;
    public int minKeyboardHeight;
    public int defaultKeyboardHeight;
    public boolean keyboardShowing;
    public boolean pendingShowPanel;
    public int inputViewId = View.NO_ID;
    public int panelViewId = View.NO_ID;
    public EditText inputView;
    public View panelView;
    public OnVisibilityChangeListener visibilityChangeListener;

    public SmoothInputLayout(Context context) {
        this(context, null);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        minKeyboardHeight = (int) (80 * density);
        defaultKeyboardHeight = (int) (230 * density);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SmoothInputLayout);
            try {
                inputViewId = array.getResourceId(R.styleable.SmoothInputLayout_silInputView, View.NO_ID);
                panelViewId = array.getResourceId(R.styleable.SmoothInputLayout_silInputPane, View.NO_ID);
            } finally {
                array.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (inputViewId != View.NO_ID) {
            inputView = findViewById(inputViewId);
        }
        if (panelViewId != View.NO_ID) {
            panelView = findViewById(panelViewId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            if (height > maxHeight) {
                maxHeight = height;
            }
            int shrink = maxHeight - height;
            if (shrink > minKeyboardHeight) {
                keyboardHeight = shrink;
                keyboardShowing = true;
                if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
                    panelView.setVisibility(View.GONE);
                    notifyVisibilityChange(View.GONE);
                }
            } else {
                keyboardShowing = false;
                // A panel asked for while the keyboard was up shows once the keyboard is gone.
                if (pendingShowPanel) {
                    pendingShowPanel = false;
                    if (panelView != null && panelView.getVisibility() == View.GONE) {
                        preparePanel();
                        panelView.setVisibility(View.VISIBLE);
                        notifyVisibilityChange(View.VISIBLE);
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gives the panel the keyboard's last height (or the default) so the input does not jump.
     */
    public void preparePanel() {
        if (panelView == null) {
            return;
        }
        ViewGroup.LayoutParams params = panelView.getLayoutParams();
        int height = keyboardHeight > 0 ? keyboardHeight : defaultKeyboardHeight;
        if (params != null && params.height != height) {
            params.height = height;
            panelView.setLayoutParams(params);
        }
    }

    public void notifyVisibilityChange(int visibility) {
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChange(visibility);
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.visibilityChangeListener = listener;
    }
}
