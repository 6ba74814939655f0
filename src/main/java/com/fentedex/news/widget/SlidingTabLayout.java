/*
 * Horizontal scrolling tab strip bound to a ViewPager or ViewPager2 whose adapter supplies the
 * channel list. Binding records the current page and builds one TabItemView per channel inside an
 * inner LinearLayout. Page events then update selectedPosition and positionOffset, which
 * scrollToCurrentTab and calculateIndicator share. They use these to keep the current tab centred
 * on screen and to place a gradient indicator under it, moved toward the next tab while a swipe is
 * in progress. Selecting a page marks its tab, clears its new flag and stores the position through
 * ChannelItem, and the scroll math mirrors itself for right-to-left locales.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.resource.id.Styleable;
import app.offline.select.AppUtils;
import app.ui.views.TabClickListener;
import app.ui.views.TabItemView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tab views in channel order, so a child index is expected to equal its page
     * position; scrolling and indicator code look children up by selectedPosition.
     */
    public LinearLayout tabStrip;

    public int tabCount;

    public float textSize;
    public int selectedTextColor;
    public int normalTextColor;
    public float indicatorHeight;
    public float indicatorWidth;
    public float cornerRadius;

    /**
     * Page index at the start edge of the current swipe; positionOffset below is the fraction from
     * 0 to 1 moved toward the next page, and both come from the pager scroll callbacks.
     */
    public int selectedPosition;
    public float positionOffset;

    /**
     * Inset applied to each side of tabRect when indicatorWidth is set; recomputed by
     * calculateIndicator.
     */
    public float indicatorOffset;
    /**
     * tabRect is the interpolated span of the current tab and indicatorBounds the span actually
     * drawn; both are reused across calls rather than allocated per frame.
     */
    public Rect indicatorBounds = new Rect();
    public Rect tabRect = new Rect();

    public GradientDrawable indicatorDrawable = new GradientDrawable();

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean textAllCaps = true;

    public boolean textBold = true;

    public List<ChannelData> channels;

    public int screenWidth;

    /**
     * Last scroll position applied by the centring step, used to skip a scrollTo when nothing
     * changed.
     */
    public int lastScrollX;

    public Context context;

    public boolean isRtl;

    public OnTabSelectListener tabSelectListener;

    public ChannelProvider channelProvider;

    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRtl = AppUtils.isRtlDirection(context);
        // Screen width is read once here; the centring math in scrollToCurrentTab measures against
        // it rather than against this view's width.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        setFillViewport(true);  //设置滚动视图是否可以伸缩其内容以填充视口
        setWillNotDraw(false);  //重写onDraw方法,需要调用这个方法来清楚flag

        setClipToPadding(false);
        setClipChildren(false);

        this.context = context;
        tabStrip = new LinearLayout(this.context);
        // The strip is the single child a HorizontalScrollView allows.
        addView(tabStrip);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleable.SlidingTabLayout);
        styledAttributes.getColor(0, context.getResources().getColor(R.color.lightish_red));
        indicatorHeight = styledAttributes.getDimension(2, dpToPx(3));
        // -1 means no fixed indicator width; calculateIndicator and onDraw test for that exact
        // value, and cornerRadius uses the same convention.
        indicatorWidth = styledAttributes.getDimension(3, -1);
        selectedTextColor = styledAttributes.getColor(4, context.getResources().getColor(R.color.lightish_red));
        normalTextColor = styledAttributes.getColor(6, context.getResources().getColor(R.color.default_channel_color));
        // Default text size is 13 scaled pixels rounded up, e.g. 13 × 2.0 = 26.
        textSize = styledAttributes.getDimension(5, ((int) Math.ceil(this.context.getResources().getDisplayMetrics().scaledDensity * 13)));
        cornerRadius = styledAttributes.getDimension(1, -1);
        styledAttributes.recycle();
    }

    /**
     * Binds to a classic ViewPager and throws if the pager or its adapter is null. populateTabs
     * reads channelProvider, so the adapter must implement ChannelProvider unless a provider was
     * set earlier.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof ChannelProvider) {
            ChannelProvider provider = (ChannelProvider) pagerAdapter;
            this.channelProvider = provider;
        }
        // Removing first keeps this listener registered only once if the same pager is bound
        // again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        selectedPosition = viewPager.getCurrentItem();
        populateTabs();
    }

    /**
     * ViewPager2 variant with the same checks; it registers an inner callback that forwards scroll
     * and selection events into this layout's state.
     */
    public void setViewPager(ViewPager2 viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

        RecyclerView.Adapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof ChannelProvider) {
            ChannelProvider provider = (ChannelProvider) pagerAdapter;
            this.channelProvider = provider;
        }
        // Removes the callback made by an earlier call from the pager passed now, so binding the
        // same pager again does not stack callbacks.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                selectedPosition = position;
                SlidingTabLayout.this.positionOffset = positionOffset;
                scrollToCurrentTab();
                invalidate();
            }

            // Unlike the ViewPager path, selection here also resets the offset and re-centres the
            // strip straight away.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateTabSelection(position);
                //保存选中的位置
                ChannelItem.setChosenChannel(position);
                selectedPosition = position;
                positionOffset = 0;
                scrollToCurrentTab();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        selectedPosition = viewPager.getCurrentItem();
        populateTabs();
    }

    /**
     * Marks only the tab at position as selected, clears isNew on that channel's model and removes
     * the new badge from its tab; position must be a valid index into channels.
     */
    public final void updateTabSelection(int position) {
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView instanceof TabItemView) {
                TabItemView tabItemView = (TabItemView) tabView;
                tabItemView.setSelect(i == position);
                if (channels.get(position).isNew) {
                    channels.get(position).isNew = false;
                }
                //选中后移除新标记
                if (position == i) {
                    tabItemView.setNew(false);
                }
            }
        }
    }

    /**
     * Called repeatedly during a swipe: stores position and fraction, re-centres the strip and
     * redraws so onDraw moves the indicator.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
        //保存选中的位置
        ChannelItem.setChosenChannel(position);
    }

    /**
     * Rebuilds every tab from the provider's list. Each tab gets 12dp margins on both sides, which
     * scrollToCurrentTab adds back as 24dp when measuring tab pitch. A null entry gets no view
     * added, so later child indices no longer match positions.
     */
    public void populateTabs() {
        tabStrip.removeAllViews();
        tabCount = channelProvider.getChannels().size();
        channels = channelProvider.getChannels();
        for (int i = 0; i < tabCount; i++) {
            TabItemView tabItemView = new TabItemView(context);
            //set colors
            int selectedTextColor = this.selectedTextColor;
            int unselectedTextColor = this.normalTextColor;
            tabItemView.selectedColor = selectedTextColor;
            tabItemView.unselectedColor = unselectedTextColor;
            // set texts
            ChannelData model = channels.get(i);
            if (model != null) {
                tabItemView.setAllCaps(textAllCaps);
                tabItemView.setTextAppearance(textBold ? R.style.FontStyleBold : R.style.FontStyleNormal);
                tabItemView.setBg(model.imgUrl);
                tabItemView.setName(model.channelName);
                tabItemView.setLogo(model.logoResId);
                tabItemView.setNew(model.isNew);
                tabItemView.setOnClickListener(new TabClickListener(this, tabItemView));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMarginStart(dpToPx(12));
                layoutParams.setMarginEnd(dpToPx(12));
                tabStrip.addView(tabItemView, i, layoutParams);
            }
            tabItemView.setSelect(selectedPosition == i);
        }
    }

    public static void selectTab(SlidingTabLayout tabLayout,int position) {
        tabLayout.updateTabSelection(position);
    }

    /**
     * Scrolls so the current tab sits centred on screen, shifted by the swipe fraction; returns at
     * once when there are no tabs.
     */
    public void scrollToCurrentTab() {
        if (tabCount <= 0) {
            return;
        }
        View currentTabView = tabStrip.getChildAt(selectedPosition);
        int currentTabWidth = currentTabView.getWidth();
        //偏移范围值
        int offset = (int) (positionOffset * (currentTabWidth + dpToPx(24)));
        int newScrollX;
        if (isRtl) {
            newScrollX = currentTabView.getRight() - offset;
        } else {
            newScrollX = currentTabView.getLeft() + offset;
        }

        // The first tab at rest skips centring. Otherwise the tab edge is moved back by half the
        // screen (less the start padding in left-to-right) and forward by half the interpolated
        // tab width, putting the tab's middle at screen centre.
        if (selectedPosition > 0 || offset > 0) {
            int middleStart;
            int middleEnd;
            if (!isRtl) {
                middleStart = screenWidth / 2;
                middleEnd = getPaddingStart();
            } else {
                middleStart = getWidth();
                middleEnd = screenWidth / 2;
            }
            newScrollX -= (middleStart - middleEnd);
            // Fills tabRect, whose width is needed for the half-tab shift.
            calculateIndicator();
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
        // Edge override for the first tab: it pins the strip to its start, 0 in left-to-right and
        // past the first child plus start padding in right-to-left.
        if (selectedPosition == 0) {
            int pos = 0;
            if(isRtl) {
                pos = tabStrip.getChildAt(0).getRight() + getPaddingStart();
            }
            scrollTo(pos, 0);
        }
        // For the last tab, left-to-right scrolls until its right edge plus the 12dp end margin
        // meets the view's side, corrected by any difference between screen and view width; the
        // tab's new badge is also cleared.
        if (selectedPosition == tabStrip.getChildCount() - 1) {
            int pos = 0;
            if(isRtl) {
                pos = 0;
            } else {
                pos = tabStrip.getChildAt(tabStrip.getChildCount() - 1).getRight() + dpToPx(12) - (screenWidth - getWidth());
            }

            scrollTo(pos, 0);
            if (currentTabView instanceof TabItemView) {
                TabItemView view = (TabItemView) currentTabView;
                view.setNew(false);
            }
        }
    }

    /**
     * Computes tabRect, the current tab's span moved toward the next tab by positionOffset, and
     * indicatorBounds, which equal tabRect unless indicatorWidth is set. Text width is the channel
     * name measured at textSize, falling back to the tab's own width when that measures zero.
     */
    public final void calculateIndicator() {
        View currentTabView = tabStrip.getChildAt(selectedPosition);
        float currentTabLeft = currentTabView.getLeft();
        float currentTabRight = currentTabView.getRight();
        textPaint.setTextSize(textSize);
        ChannelData model = channels.get(selectedPosition);
        float currentTabWidth = textPaint.measureText(model != null ? model.channelName : "");
        //不设置tab宽度
        if (currentTabWidth == 0) {
            currentTabWidth = currentTabRight - currentTabLeft;
        }

        if (indicatorWidth != -1) {
            // Inset is the fixed width plus half the space the text leaves free inside the tab.
            indicatorOffset = indicatorWidth + (currentTabRight - currentTabLeft - currentTabWidth) / 2;
        }
        // For names narrower than 40dp the inset is replaced by half the spare space plus a fifth
        // of the text width; e.g. a 120px tab with 60px of text gives 30 + 12 = 42 per side.
        if (currentTabWidth < dpToPx(40)) {
            indicatorOffset = (currentTabRight - currentTabLeft - currentTabWidth) / 2
                    + currentTabWidth / 5;
        }
        // The last tab has no neighbour, so its span is used without interpolation.
        if (selectedPosition < tabCount - 1) {
            View nextTabView = tabStrip.getChildAt(selectedPosition + 1);
            // Edges move linearly: at offset 0.25 a left edge at 100 heading to 260 becomes 140.
            float nextTabLeft = nextTabView.getLeft();
            float nextTabRight = nextTabView.getRight();

            //滑动过程中，位置不断变化
            currentTabLeft = currentTabLeft + positionOffset * (nextTabLeft - currentTabLeft);
            currentTabRight = currentTabRight + positionOffset * (nextTabRight - currentTabRight);
            textPaint.setTextSize(textSize);
            //根据滚动百分比计算宽度
            model = this.channels.get(selectedPosition + 1);
            float nextTabWidth = textPaint.measureText(model != null ? model.channelName : "");
            //不设置tab宽度
            if (nextTabWidth == 0) {
                nextTabWidth = nextTabView.getWidth();
            }
            if (indicatorWidth != -1) {
                float nextIndicatorOffset = indicatorWidth + (nextTabRight - nextTabLeft - nextTabWidth) / 2;
                // The inset is blended the same way toward the value the next tab would need.
                indicatorOffset += positionOffset * (nextIndicatorOffset - indicatorOffset);
            }
            if (nextTabWidth < dpToPx(40)) {
                float nextIndicatorOffset = (nextTabRight - nextTabLeft - nextTabWidth) / 2
                        + nextTabWidth / 5;
                indicatorOffset += positionOffset * (nextIndicatorOffset - indicatorOffset);
            }
        }

        tabRect.left = (int) currentTabLeft;
        tabRect.right = (int) currentTabRight;

        indicatorBounds.left = (int) tabRect.left;
        indicatorBounds.right = (int) tabRect.right;
        // Without a fixed width the indicator spans the whole interpolated tab.
        if (indicatorWidth != -1) {
            indicatorBounds.left = (int) (currentTabLeft + indicatorOffset);
            indicatorBounds.right = (int) (currentTabRight - indicatorOffset);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout editor previews and empty strips draw nothing beyond the base view.
        if (isInEditMode() || tabCount <= 0) {
            return;
        }

        int height = getHeight();
        //计算指示器的位置和宽度
        calculateIndicator();
        //draw indicator line
        indicatorDrawable.setColors(new int[]{-21190, -50609});
        indicatorDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Sits on the bottom edge, indicatorHeight tall, with tab coordinates offset by the start
        // padding.
        indicatorDrawable.setBounds(indicatorBounds.left + getPaddingStart(), (int) (height - indicatorHeight), indicatorBounds.right + getPaddingStart(), height);
        if (cornerRadius != -1) {
            indicatorDrawable.setCornerRadius(cornerRadius);
        }
        indicatorDrawable.draw(canvas);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }

    /**
     * Adapters implement this to supply the channel list that populateTabs turns into tabs.
     */
    public interface ChannelProvider {
        List<ChannelData> getChannels();
    }

    /**
     * Converts dp to pixels rounding up; e.g. 3dp at density 2.75 is 8.25, returned as 9.
     */
    public final int dpToPx(float dpValues) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) Math.ceil(dpValues * scale);
    }

    /**
     * Select and reselect callbacks; the layout stores the listener in tabSelectListener.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position);
        void onTabReselect(int position);
    }
}
