/*
 * Shows a post's photos as one full-width image, a two-column grid, a mixed grid of two half-width
 * cells over third-width cells, or a three-column grid, with a "+ n" overlay when photos are left
 * out. setPhotos rebuilds the child list, reusing cached image views by index, and sets
 * sevenPhotos. onMeasure picks the height from the child count and onLayout places children by
 * that same count, so the three must agree on which counts map to which arrangement. Clicks report
 * the tapped child's index to the registered OnPhotoClickListener.
 */
package com.fentedex.news.microblog.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.transsnet.news.more.ngblog.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util.ImageUtil;
import app.offline.select.AppUtils;

public class PhotoGroupView extends FrameLayout implements View.OnClickListener {

    /**
     * Height-to-width factor, used only when a single photo is shown.
     */
    public float ratio = 1.0f;
    public TopImageView singleImage;
    /**
     * Image views cached by grid index and reused across setPhotos calls, so rebinding does not
     * recreate them.
     */
    public HashMap<Integer, ImageView> imageViews = new HashMap<>(9);
    public FrameLayout moreOverlay;
    /**
     * True when exactly seven photos were given; then only five images plus the overlay are shown,
     * and measure and layout switch to the mixed grid.
     */
    public boolean sevenPhotos = false;

    public OnPhotoClickListener clickListener;

    public interface OnPhotoClickListener {

        void onPhotoClick(int position);
    }

    public PhotoGroupView(Context context) {
        super(context);
    }

    public PhotoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Zero width or height leaves the previous ratio untouched. Outside full-width mode tall
     * photos are capped: 1000x2000 gives 2.0 when full width and 1.25 otherwise.
     */
    public void updateRatio(int width, int height, boolean fullWidth) {
        if (width == 0 || height == 0)
            return;

        if (fullWidth) {
            ratio = height * 1.0f / width;
        } else {
            ratio = height * 1.0f / width;
            if (ratio > 1.25f)
                ratio = 1.25f;
        }
    }

    @Deprecated
    public void setMaxPhotoNum(int max) {

    }

    public void setPhotos(List<String> photos, List<String> thumbnails) {
        if (photos == null || photos.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // Children are detached first so cached views can be re-added in the new order without
        // being added twice.
        removeAllViews();
        sevenPhotos = photos.size() == 7;
        if (photos.size() == 1) {
            if (this.singleImage == null) {
                singleImage = new TopImageView(getContext());
                singleImage.setOnClickListener(this);
            }
            addView(singleImage);
            // thumbnails must hold an entry for every photo index shown, since it is read with the
            // same index.
            ImageUtil.loadWebpThumbnail(getContext(), photos.get(0), thumbnails.get(0), singleImage, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            // Number of image cells: five with seven photos, otherwise up to nine; twelve photos
            // show nine images and "+ 3".
            int size = sevenPhotos ? 5 : 9;
            for (int i = 0; i < photos.size(); i++) {
                if (i >= size)
                    break;

                ImageView image = imageViews.get(i);
                if (image == null) {
                    image = new TopImageView(getContext());
                    imageViews.put(i, image);
                    image.setOnClickListener(this);
                }
                addView(image);
                ImageUtil.loadWebpThumbnail(getContext(), photos.get(i), thumbnails.get(i), image, R.drawable.ic_default, R.drawable.ic_default);
            }

            // Added last, the overlay covers one image cell; seven photos give "+ 2", twelve give
            // "+ 3".
            if (sevenPhotos || photos.size() > 9) {
                FrameLayout frame = moreOverlay;
                if (frame == null) {
                    moreOverlay = new FrameLayout(getContext());
                    LayoutParams param = new FrameLayout.LayoutParams(-2, -2);
                    param.gravity = Gravity.CENTER;
                    moreOverlay.setBackgroundResource(R.drawable.shape_light_dark_rect_6);
                    TextView overlayText = new AppCompatTextView(getContext());
                    overlayText.setShadowLayer(4, 0, 1, Color.parseColor("#64000000"));
                    overlayText.setTextColor(Color.WHITE);
                    overlayText.setTextSize(24);
                    overlayText.setGravity(Gravity.CENTER);
                    moreOverlay.setOnClickListener(this);
                    moreOverlay.addView(overlayText, param);
                    overlayText.setText(String.format(Locale.US, "+ %d", photos.size() - size));
                } else {
                    TextView overlayText = (TextView) frame.getChildAt(0);
                    overlayText.setText(String.format(Locale.US, "+ %d", photos.size() - size));
                }
                addView(moreOverlay);
            }
        }
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Position comes from the child order set in setPhotos: image indexes match photo indexes,
        // and the overlay's index of 5 or 9 is the position of the first hidden photo.
        int idx = indexOfChild(v);
        if (clickListener != null) {
            clickListener.onPhotoClick(idx);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each cell is inset by 4dp on every side, leaving 8dp between neighbouring cells.
        int padding = AppUtils.dpToPxInt(getContext(), 4);
        int cnt = getChildCount();
        int width = getWidth();

        if (cnt == 1) {
            View v = getChildAt(0);
            v.layout(0, 0, getWidth(), getHeight());
        } else if (cnt == 2 || cnt == 4) {
            layoutGrid(padding, cnt, width);
        } else if (cnt == 5 || (cnt == 6 && sevenPhotos) || cnt == 8) {
            layoutGrid(padding, 2, width);

            int cellSize = width / 3;
            int cellSize2 = width / 2;
            View v;
            int left;
            int right;
            int top;
            int bottom;
            int col;
            int row;
            for (int i = 2; i < cnt; i++) {
                v = getChildAt(i);
                // Index 2 maps to column 0 of the first lower row and index 5 to column 0 of the
                // second: col = (i+1)%3, row = (i+1)/3-1.
                col = (i + 1) % 3;
                row = ((i + 1) / 3) - 1;

                top = row * cellSize + cellSize2 + padding;
                bottom = (row + 1) * cellSize + cellSize2 - padding;

                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    left = width - (col + 1) * cellSize + padding;
                    right = width - col * cellSize - padding;
                } else {
                    left = col * cellSize + padding;
                    right = (col + 1) * cellSize - padding;
                }
                v.layout(left, top, right, bottom);
            }
            // With seven photos child 5 is the overlay; the loop put it in the second lower row,
            // so it is moved over the fifth image's cell, column 2 of the first lower row (at the
            // left edge in RTL).
            if (sevenPhotos) {
                v = getChildAt(5);
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    v.layout(padding, cellSize2 + padding, cellSize - padding, cellSize2 + cellSize - padding);
                } else {
                    v.layout(cellSize * 2 + padding, cellSize2 + padding, cellSize * 3 - padding, cellSize2 + cellSize - padding);
                }
            }
        } else {
            // The remaining counts (3, 6 without the seven-photo flag, 9 and 10) use a
            // three-column grid of square cells; the RTL branch mirrors columns from the right
            // edge.
            int cellSize = width / 3;
            for (int i = 0; i < cnt; i++) {
                if (i >= 9) {
                    break;
                }

                View v = getChildAt(i);
                int col = i % 3;
                int row = i / 3;
                int left;
                int top;
                int right;
                int bottom;

                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    left = width - (col + 1) * cellSize + padding;
                    top = row * cellSize + padding;
                    right = width - col * cellSize - padding;
                    bottom = (row + 1) * cellSize - padding;
                } else {
                    left = col * cellSize + padding;
                    top = row * cellSize + padding;
                    right = (col + 1) * cellSize - padding;
                    bottom = (row + 1) * cellSize - padding;
                }
                v.layout(left, top, right, bottom);
            }

            // Ten children means nine images plus the overlay, which is laid over the last cell,
            // row 2 column 2.
            if (cnt == 10) {
                View v = getChildAt(9);
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    v.layout(width - cellSize * 3 + padding, cellSize * 2 + padding, width - cellSize * 2 - padding, cellSize * 3 - padding);
                } else {
                    v.layout(cellSize * 2 + padding, cellSize * 2 + padding, cellSize * 3 - padding, cellSize * 3 - padding);
                }
            }
        }
    }

    /**
     * Lays out the first cnt children row by row in two columns of square width/2 cells; the mixed
     * layout calls it with 2 to fill only the top row.
     */
    public final void layoutGrid(int padding, int cnt, int width) {
        int cell_size = width / 2;

        for (int i = 0; i < cnt; i++) {
            View v = getChildAt(i);
            int col = i % 2;
            int row = i / 2;
            int left;
            int top = row * cell_size + padding;
            int right;
            int bottom = (row + 1) * cell_size - padding;

            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = width - (col + 1) * cell_size + padding;
                right = width - col * cell_size - padding;
            } else {
                left = col * cell_size + padding;
                right = (col + 1) * cell_size - padding;
            }
            v.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caps the count at the number of image cells, so the overlay never adds a row: ten
        // children measure as nine, which is three rows.
        int max = sevenPhotos ? 5 : 9;
        int cnt = Math.min(getChildCount(), max);

        int width_mode = MeasureSpec.getSize(widthMeasureSpec);
        int height_mode;

        if (cnt == 1) {
            height_mode = MeasureSpec.makeMeasureSpec((int) (width_mode * ratio), MeasureSpec.EXACTLY);
        } else if (cnt == 2 || cnt == 4) {
            height_mode = MeasureSpec.makeMeasureSpec(cnt == 4 ? width_mode : width_mode / 2, MeasureSpec.EXACTLY);
        } else if (cnt == 5 || (cnt == 6 && sevenPhotos)) {
            // A half-width row plus one third-width row; the 8 case adds a second third-width row.
            // At 600px wide these give 300 + 200 = 500 and 300 + 400 = 700.
            height_mode = MeasureSpec.makeMeasureSpec((int) (width_mode * 5.0f / 6), MeasureSpec.EXACTLY);
        } else if (cnt == 8) {
            height_mode = MeasureSpec.makeMeasureSpec((int) (width_mode * 7.0f / 6), MeasureSpec.EXACTLY);
        } else {
            // Rows of width/3: 3 photos give one row, 6 give two and 9 give three.
            int rows = (cnt - 1) / 3 + 1;
            int cell_size = width_mode / 3;
            height_mode = MeasureSpec.makeMeasureSpec(rows * cell_size, MeasureSpec.EXACTLY);
        }

        setMeasuredDimension(widthMeasureSpec, height_mode);
    }

    public void setPhotoClickListener(OnPhotoClickListener listener) {
        this.clickListener = listener;
    }
}
