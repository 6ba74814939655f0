/*
 * A list row with a left icon, a text line, a right icon, a new badge and a progress bar, whose
 * layout is built off the main thread by AsyncLayoutInflater. The setters always store the
 * requested value, but they touch child views only once inflated is true. initViews fills the view
 * fields and sizes the left icon, so it has to run before inflated lets any setter reach those
 * fields.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;
import app.ui.views.ListViewInflateListener;

public class CommonListView extends FrameLayout {

    public int leftImgRes;
    public int contentTextRes;
    public int rightImgRes;
    public float iconSize;

    public TextView contentText;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView newIcon;
    public ProgressBar progressBar;

    public boolean inflated = false;
    public boolean hasCorner = false;
    public boolean newsVisible = false;

    public CommonListView(Context context) {
        this(context, null);
    }

    public CommonListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by index; a missing resource yields -1, which the setters treat as "not
        // set", and a missing size yields 0, which initViews treats as "keep the layout's size".
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.CommonListView);
        leftImgRes = typedArray.getResourceId(1, -1);
        rightImgRes = typedArray.getResourceId(3, -1);
        contentTextRes = typedArray.getResourceId(0, -1);
        iconSize = typedArray.getDimension(2, 0f);
        typedArray.recycle();
        // The view fields stay null until the inflated layout is handled, so setters can be called
        // before any child exists.
        new AsyncLayoutInflater(context)
                .inflate(R.layout.layout_common_list, this, new ListViewInflateListener(this));
    }

    public void setContentText(int resId) {
        this.contentTextRes = resId;
        // Until inflation is done only the stored id is kept, because the view fields are still
        // null.
        if (!inflated) {
            return;
        }

        if (resId != -1) {
            contentText.setText(resId);
        }
    }

    public void setLeftImg(int resId) {
        this.leftImgRes = resId;
        if (!inflated) {
            return;
        }

        if (resId != -1) {
            leftIcon.setImageResource(resId);
        }
    }

    public void setNewsVisible(boolean newsVisible) {
        this.newsVisible = newsVisible;
        if (!inflated) {
            return;
        }
        // There is no -1 check here; false uses GONE, so the badge takes no space.
        newIcon.setVisibility(newsVisible ? VISIBLE : GONE);
    }

    public void setRightImg(int resId) {
        this.rightImgRes = resId;
        if (!inflated) {
            return;
        }

        // Only a real id swaps the spinner for the icon; -1 leaves both visibilities unchanged.
        if (resId != -1) {
            rightIcon.setImageResource(resId);
            rightIcon.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }

    public static void initViews(CommonListView commonListView) {
        commonListView.leftIcon = commonListView.findViewById(R.id.left_icon);
        commonListView.rightIcon = commonListView.findViewById(com.transsnet.news.more.ngblog.R.id.right_icon);
        commonListView.contentText = commonListView.findViewById(R.id.content_text);
        commonListView.newIcon = commonListView.findViewById(R.id.new_icon);
        commonListView.progressBar = commonListView.findViewById(R.id.common_progress_bar);

        ViewGroup.LayoutParams leftViews = commonListView.leftIcon.getLayoutParams();
        // With an iconSize of 24.6f, the cast gives a 24 by 24 square, and FIT_XY stretches the
        // image to fill it.
        if (commonListView.iconSize > 0) {
            leftViews.height = leftViews.width = (int) commonListView.iconSize;
            commonListView.leftIcon.setLayoutParams(leftViews);
            commonListView.leftIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
