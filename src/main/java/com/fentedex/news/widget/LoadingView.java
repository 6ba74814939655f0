/*
 * A full-area overlay that shows either a loading panel, with an animated logo and a caption, or a
 * hint panel, with an image, a message and a button. XML attributes restyle both panels once, in
 * the constructor. Both panels start hidden until a show method makes the view visible with one of
 * them. Text left empty falls back to string resources, and showHint chooses its default image and
 * message by whether the network is connected. Click listeners set on the view are passed to the
 * hint button.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;
import app.offline.select.AppUtils;

public class LoadingView extends FrameLayout {
    public View hintContainer;
    public View loadingContainer;
    public ImageView hintImage;
    public TextView hintDesc;
    public TextView hintButton;
    public LoadingImage loadingProgress;
    public TextView loadingHint;


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view_default, this);
        // Because it is clickable, the overlay consumes taps so they do not reach views beneath
        // it, even though its own click listener is never set.
        setClickable(true);
        hintContainer = findViewById(R.id.hint_container);
        loadingContainer = findViewById(R.id.loading_container);
        hintImage = hintContainer.findViewById(R.id.hint_img);
        hintDesc = hintContainer.findViewById(R.id.hint_desc);
        hintButton = hintContainer.findViewById(R.id.hint_btn);
        loadingProgress = loadingContainer.findViewById(R.id.loading_progress);
        loadingProgress.restartAnimation();
        loadingHint = loadingContainer.findViewById(R.id.loading_hint);
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.LoadingView, 0, 0);
        // Zero and null act as "not set" below. A value read as 0, such as a fully transparent
        // color #00000000 or a size of 0, leaves the layout's own value in place.
        float hintDefSize = 0;
        int hintDefColor = 0;
        float btnDefSize = 0;
        int btnDefColor = 0;
        Drawable btnDefBg = null;
        boolean btnDefVisible = true;
        int process = 0;
        float loadingDefSize = 0;
        int loadingDefColor = 0;
        try {
            // Field initializers run before this constructor body, so showImage is already true
            // and stays true when the attribute is absent.
            showImage = array.getBoolean(0, showImage);
            hintDefSize = array.getDimension(6, hintDefSize);
            hintDefColor = array.getColor(5, hintDefColor);
            btnDefSize = array.getDimension(3, btnDefSize);
            btnDefColor = array.getColor(2, btnDefColor);
            btnDefBg = array.getDrawable(1);
            btnDefVisible = array.getBoolean(4, btnDefVisible);
            process = array.getColor(9, process);
            loadingDefSize = array.getDimension(8, loadingDefSize);
            loadingDefColor = array.getColor(7, loadingDefColor);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            array.recycle();
        }
        if (btnDefVisible) {
            hintButton.setVisibility(VISIBLE);
        } else {
            hintButton.setVisibility(GONE);
        }
        if (showImage) {
            hintImage.setVisibility(VISIBLE);
        } else {
            hintImage.setVisibility(GONE);
        }
        if (hintDefSize != 0) {
            hintDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintDefSize);
        }
        if (hintDefColor != 0) {
            hintDesc.setTextColor(hintDefColor);
        }
        if (btnDefSize != 0) {
            hintButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnDefSize);
        }
        if (btnDefColor != 0) {
            hintButton.setTextColor(btnDefColor);
        }
        if (btnDefBg != null) {
            hintButton.setBackground(btnDefBg);
        }
        if (process != 0) {
            // The color at index 9 tints the logo image.
            loadingProgress.setColorFilter(process);
        }
        if (loadingDefSize != 0) {
            loadingHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingDefSize);
        }
        if (loadingDefColor != 0) {
            loadingHint.setTextColor(loadingDefColor);
        }
        // Only the two panels are hidden here; the view's own visibility is left as it was.
        hintContainer.setVisibility(GONE);
        loadingContainer.setVisibility(GONE);
    }

    public void showLoadingWithBackground(String hint, boolean hasBackground) {
        // The chosen background stays on the loading panel for later showLoading calls, which
        // never reset it.
        if (hasBackground) {
            loadingContainer.setBackgroundColor(Color.TRANSPARENT);
            loadingContainer.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
        } else {
            loadingContainer.setBackgroundColor(Color.WHITE);
        }
        showLoading(hint);
    }

    public void showLoading(String hint) {
        setVisibility(VISIBLE);
        loadingContainer.setVisibility(VISIBLE);
        hintContainer.setVisibility(GONE);
        // A null or empty hint shows the loading string.
        if (!TextUtils.isEmpty(hint)) {
            loadingHint.setText(hint);
        } else {
            loadingHint.setText(getContext().getString(R.string.loading));
        }
    }

    public boolean showImage = true;

    /**
     * Unlike showHint, this always shows the button and passes imgRes on unchanged. An imgRes of 0
     * therefore keeps the image already shown instead of picking a network-based default. The
     * background also stays for later show calls.
     */
    public void showHintWithBackground(@DrawableRes int imgRes, String hint, String btnText, boolean hasBackground) {
        if (hasBackground) {
            hintContainer.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
        } else {
            hintContainer.setBackgroundColor(Color.WHITE);
        }
        showHintWithButton(imgRes, hint, true, btnText);
    }

    public void showHint(@DrawableRes int imgRes, String hint, String btnText) {
        setVisibility(VISIBLE);
        hintContainer.setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        // A single connectivity check chooses both defaults. With imgRes 0 and no hint, a
        // connected device gets oops and article_wrong, and an offline one gets net_error and
        // no_connectivity. The check still runs when showImage is false and the image is left
        // alone.
        boolean isNetConnected = AppUtils.isNetworkConnected(getContext());
        if (showImage) {
            if (imgRes != 0) {
                hintImage.setImageResource(imgRes);
            } else {
                imgRes = isNetConnected ? R.drawable.oops : R.drawable.net_error;
                hintImage.setImageResource(imgRes);
            }
        }
        if (!TextUtils.isEmpty(hint)) {
            hintDesc.setText(hint);
        } else {
            int resId = isNetConnected ? R.string.article_wrong : R.string.no_connectivity;
            hintDesc.setText(resId);
        }
        // The button text defaults to retry. Its visibility is left as the attributes,
        // setHintBtnVisibility or an earlier showHintWithButton set it.
        if (!TextUtils.isEmpty(btnText)) {
            hintButton.setText(btnText);
        } else {
            hintButton.setText(getContext().getString(R.string.retry));
        }
    }

    public void showHintWithButton(@DrawableRes int imgRes, String hint, boolean showBtn, String btnText) {
        setVisibility(VISIBLE);
        hintContainer.setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        if (showImage && imgRes != 0) {
            hintImage.setImageResource(imgRes);
        }
        if (!TextUtils.isEmpty(hint)) {
            hintDesc.setText(hint);
        } else {
            // An empty hint here falls back to no_related_content, with no network check.
            hintDesc.setText(getContext().getString(R.string.no_related_content));
        }
        if (showBtn) {
            hintButton.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(btnText)) {
                hintButton.setText(btnText);
            } else {
                hintButton.setText(getContext().getString(R.string.retry));
            }
        } else {
            hintButton.setVisibility(GONE);
        }
    }

    public void setHintBtnVisibility(int visibility) {
        // Takes VISIBLE, INVISIBLE or GONE.
        hintButton.setVisibility(visibility);
    }

    public void hide() {
        // An INVISIBLE view stays INVISIBLE; only a visible one becomes GONE.
        if (getVisibility() == VISIBLE) {
            this.setVisibility(GONE);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the hint button gets the listener, so the overlay itself never runs it.
        hintButton.setOnClickListener(l);
    }
}
