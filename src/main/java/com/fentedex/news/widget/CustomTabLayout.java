package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.resource.id.Styleable;
import app.offline.select.AppUtils;
import app.push.UnreadCountLoader;
import app.util2.ThreadHelper;
import app.ui.views.CustomTabClickListener;
import app.ui.views.TabScrollListener;

/**
 * Horizontal tab strip driven by a ViewPager. It draws an indicator under the current tab that
 * slides toward the next tab during a swipe. It also scrolls so the current tab stays near screen
 * centre.
 */
public class CustomTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public int screenWidth;
    public Context context;
    public LinearLayout tabContainer;
    public int currentPosition;
    public float positionOffset;
    public int tabCount;
    public int lastScrollX;
    public float indicatorHeight;
    public float indicatorPadding;
    public float indicatorOffset;
    public float cornerRadius;
    public int selectedColor;
    public int normalColor;
    public float textSize;

    public boolean isRtl;

    public List<String> titles = new ArrayList<>();

    public Rect indicatorRect = new Rect();
    public Rect tabRect = new Rect();
    public GradientDrawable indicatorDrawable = new GradientDrawable();

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public TabSelectListener tabSelectListener;

    public ViewPager viewPager;

    public interface TabSelectListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRtl = AppUtils.isRtlDirection(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen width is read once here and used for every centring calculation.
        screenWidth = wm.getDefaultDisplay().getWidth();
        // setWillNotDraw(false) is what lets this ViewGroup's onDraw paint the indicator. Turning
        // off clipping lets the indicator reach into the padding.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipToPadding(false);
        setClipChildren(false);
        this.context = context;
        tabContainer = new LinearLayout(this.context);
        addView(tabContainer);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CustomTabLayout);
        a.getColor(0, context.getResources().getColor(R.color.lightish_red));
        indicatorHeight = a.getDimension(2, dp(3));
        // -1 marks indicatorPadding and cornerRadius as unset. Later checks compare against
        // exactly -1.
        indicatorPadding = a.getDimension(3, -1);
        selectedColor = a.getColor(4, context.getResources().getColor(R.color.lightish_red));
        normalColor = a.getColor(6, context.getResources().getColor(R.color.blue_grey));
        // The default text size is 13sp rounded up, and it must match tv_title's size so indicator
        // measurements line up with the drawn text.
        textSize = a.getDimension(5, (int) Math.ceil(this.context.getResources().getDisplayMetrics().scaledDensity * 13));
        cornerRadius = a.getDimension(1, -1);
        a.recycle();
    }

    /**
     * Rounds up. For example, 3dp at density 2.625 is 7.875, which becomes 8px.
     */
    public final int dp(float value) {
        return (int) Math.ceil(context.getResources().getDisplayMetrics().density * value);
    }

    /**
     * viewPager and its adapter must be set first. titles needs at least tabCount entries,
     * otherwise get(i) throws.
     */
    public void setupTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        View tabView;
        if (titles == null || titles.size() == 0) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            tabView = LayoutInflater.from(context).inflate(R.layout.item_history_tab, tabContainer, false);
            String title = titles.get(i);
            if (title == null) {
                continue;
            }
            TextView tab_title = tabView.findViewById(R.id.tv_title);
            tab_title.setText(title);
            View vRedDot = tabView.findViewById(R.id.v_red_dot);
            // Only the tab at index 1 gets an unread-count loader, run on a background thread,
            // which controls its red dot.
            if (i == 1) {
                TabScrollListener scrollListener = new TabScrollListener( this, vRedDot);
                ThreadHelper.postBackground(new UnreadCountLoader(scrollListener));
            }
            tabView.setOnClickListener(new CustomTabClickListener(this));
            // With 12dp on each side, adjacent tabs are 24dp apart, matching dp(24) in
            // onPageScrolled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(dp(12f));
            params.setMarginEnd(dp(12f));
            tabContainer.addView(tabView, i, params);
        }

        // Colours are applied after all tabs exist, so a currentPosition set before rebuilding
        // keeps its highlight.
        for (int i = 0; i < tabCount; i++) {
            TextView tab_title = tabContainer.getChildAt(i).findViewById(R.id.tv_title);
            if (tab_title != null) {
                tab_title.setTextColor(currentPosition == i ? selectedColor : normalColor);
            }
        }
    }

    /**
     * Fills tabRect with the current tab's bounds, interpolated toward the next tab by
     * positionOffset. For example, tab 0..100, next 124..204 and offset 0.5 give 62..152.
     * indicatorRect is then inset by indicatorOffset.
     */
    public final void updateIndicator() {
        View currentTabView = tabContainer.getChildAt(this.currentPosition);
        float left = currentTabView.getLeft();
        float right = currentTabView.getRight();
        TextView tab_title = currentTabView.findViewById(R.id.tv_title);
        Paint paint = textPaint;
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(tab_title.getText().toString());
        //文字的宽度

        if (textWidth == 0) {
            // Empty text counts as the full tab width, so the centring term becomes 0.
            textWidth = right - left;
        }

        if (indicatorPadding != -1) {
            // Half the free space plus the padding. Example: tab 100, text 60, padding 4 gives 4 +
            // 20 = 24.
            indicatorOffset = indicatorPadding + ((right - left) - textWidth) / 2;
        }

        // Text under 40dp overrides the value above: one fifth of the text plus half the free
        // space. Example: text 30, tab 100 gives 6 + 35 = 41, leaving the indicator 18px wide.
        if (textWidth < dp(40)) {
            indicatorOffset = textWidth / 5 + (right - left - textWidth) / 2;
        }

        //当前Tab到下一个Tab的距离
        if (this.currentPosition < tabCount - 1) {
            View nextTabView = tabContainer.getChildAt(this.currentPosition + 1);
            float nextTabLeft = nextTabView.getLeft();
            float nextTabRight = nextTabView.getRight();
            left = left + positionOffset * (nextTabLeft - left);
            right = right + positionOffset * (nextTabRight - right);

            tab_title = nextTabView.findViewById(R.id.tv_title);
            paint = textPaint;
            paint.setTextSize(textSize);
            textWidth = paint.measureText(tab_title.getText().toString());
            //文字的宽度

            if (textWidth == 0) {
                textWidth = nextTabView.getWidth();
            }

            if (indicatorPadding != -1) {
                // Moves the offset linearly toward the value the next tab would get, so the
                // indicator width changes smoothly during a swipe.
                indicatorOffset = indicatorOffset + positionOffset * (((nextTabRight - nextTabLeft) - textWidth) / 2 + indicatorPadding - indicatorOffset);
            }

            if (textWidth < dp(40)) {
                indicatorOffset = indicatorOffset + positionOffset * ((nextTabRight - nextTabLeft - textWidth) / 2 + textWidth / 5 - indicatorOffset);
            }
        }

        tabRect.left = (int) left;
        tabRect.right = (int) right;

        indicatorRect.left = tabRect.left;
        indicatorRect.right = tabRect.right;

        // With no padding set, the indicator spans the whole interpolated tab, and neither offset
        // rule has any effect.
        if (indicatorPadding != -1) {
            indicatorRect.left = (int) (left + indicatorOffset);
            indicatorRect.right = (int) (right - indicatorOffset);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount <= 0) {
            return;
        }

        int height = getHeight();

        updateIndicator();
        indicatorDrawable.setColor(context.getResources().getColor(R.color.lightish_red));
        indicatorDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Tab bounds are relative to tabContainer, which sits after the start padding, so
        // paddingStart converts them into this view's coordinates. The bar is indicatorHeight tall
        // at the bottom edge.
        indicatorDrawable.setBounds(indicatorRect.left + getPaddingStart(), (int) (height - indicatorHeight), indicatorRect.right + getPaddingStart(), height);
        if (cornerRadius != -1) {
            indicatorDrawable.setCornerRadius(cornerRadius);
        }
        indicatorDrawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        this.positionOffset = positionOffset;
        if (tabCount <= 0) {
            invalidate();
            return;
        }

        View currentTabView = tabContainer.getChildAt(position);
        float distance = (dp(24) + currentTabView.getWidth()) * this.positionOffset;
        int offset = (int) distance;
        int newScrollX;
        if (isRtl) {
            newScrollX = currentTabView.getRight() - offset;
        } else {
            newScrollX = currentTabView.getLeft() + offset;
        }

        // At page 0 with no offset, no centring is applied and the raw tab edge is used.
        if (this.currentPosition > 0 || offset > 0) {
            if (!isRtl) {
                newScrollX -= (screenWidth / 2 - getPaddingStart());
            } else {
                newScrollX -= (getWidth() - screenWidth / 2);
            }
            updateIndicator();
            if (isRtl) {
                newScrollX += (tabRect.left - tabRect.right) / 2;
            } else {
                newScrollX += (tabRect.right - tabRect.left) / 2;
            }
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }

        // The first and last pages override the centred value and pin the strip to its ends.
        if (this.currentPosition == 0) {
            int newscrollX = 0;
            if (isRtl) {
                newscrollX = tabContainer.getChildAt(0).getRight() + getPaddingStart();
            }
            scrollTo(newscrollX, 0);
        }

        if (this.currentPosition == tabContainer.getChildCount() - 1) {
            int newscrollX = 0;
            if (!isRtl) {
                newscrollX = tabContainer.getChildAt(tabContainer.getChildCount() - 1).getRight() + dp(12) - (screenWidth - getWidth());
            }
            scrollTo(newscrollX, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Recolours every title. Selecting page 1 hides its red dot.
        for (int i = 0; i < tabCount; i++) {
            TextView tab_title = tabContainer.getChildAt(i).findViewById(R.id.tv_title);
            tab_title.setTextColor(i == position ? selectedColor : normalColor);
        }
        if (position == 1) {
            View vRedDot = tabContainer.getChildAt(position).findViewById(R.id.v_red_dot);
            vRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
