/*
 * Builds the emoji picker: three emoji data arrays are merged into one group, each non-empty group
 * is cut into pages of 20, matching the 20 emoji cells of an adapter page, and each group's page
 * count and first page index are recorded. The inflated layout holds a ViewPager fed by
 * EmojiPagerAdapter and a row of dots. selectPage keeps the dots in step with the pager,
 * rebuilding them when the group changes and highlighting the page within its group.
 * lastGroupIndex is static, so a new picker opens on the group last shown by any instance.
 */
package com.fentedex.news.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.netease.tech.plugin.utils.Tools;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.news.main.widget.emojicon.data.EmojiGroupInfo;
import app.news.main.widget.emojicon.data.EmojiPage;
import app.news.main.widget.emojicon.data.PrimaryEmojis;
import app.news.main.widget.emojicon.data.SecondaryEmojis;
import app.news.main.widget.emojicon.data.TertiaryEmojis;

public class EmojiSelectLayout extends LinearLayout {

    public EmojiPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public int currentGroup;
    public SparseArray<EmojiGroupInfo> groupInfos;
    public static int lastGroupIndex = 0;


    public EmojiSelectLayout(Context context) {
        super(context);
        loadEmojis();
    }

    public EmojiSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadEmojis();
    }

    public final void loadEmojis() {

        List<List<Emojicon>> mEmojiGroups = new ArrayList<>();

        List<Emojicon> group0 = new ArrayList<>();
        group0.addAll(Arrays.asList(PrimaryEmojis.DATA));
        group0.addAll(Arrays.asList(SecondaryEmojis.DATA));
        group0.addAll(Arrays.asList(TertiaryEmojis.DATA));
        mEmojiGroups.add(group0);
        List<Emojicon> group1 = new ArrayList<>();
        // This group is empty and skipped below, so only group index 0 exists.
        mEmojiGroups.add(group1);

        List<EmojiPage> emojiPages = new ArrayList<>();
        // empty groups are skipped and get no group index
        int nGroupIndex = 0;
        for (int nGroup = 0, count = mEmojiGroups.size(); nGroup < count; nGroup++) {
            List<Emojicon> group = mEmojiGroups.get(nGroup);
            if (group != null && !group.isEmpty()) {
                int nGroupSize = group.size();
                // Example: 45 emoji give ceil(2.25) = 3 pages, holding 0 to 19, 20 to 39 and 40 to
                // 44.
                int pages = (int) Math.ceil(1d * nGroupSize / 20);
                for (int nPage = 0; nPage < pages; nPage++) {
                    EmojiPage emojiPage = new EmojiPage();
                    if (nPage == pages - 1) {
                        // subList gives views backed by the group list, not copies.
                        emojiPage.mEmojiItems = group.subList(nPage * 20, group.size());
                    } else {
                        emojiPage.mEmojiItems = group.subList(nPage * 20, (nPage + 1) * 20);
                    }
                    emojiPage.groupIndex = nGroupIndex;
                    emojiPage.indexInGroup = nPage;
                    emojiPages.add(emojiPage);
                }
                nGroupIndex++;
            }
        }
        this.emojiPages = emojiPages;
        SparseArray<EmojiGroupInfo> sparseArray = new SparseArray<>();
        // Pages arrive group by group, so each group's pages are contiguous and counting them here
        // gives pagesInGroup.
        for (EmojiPage emojiPage : emojiPages) {
            EmojiGroupInfo groupInfo = sparseArray.get(emojiPage.groupIndex);
            if( groupInfo != null) {
                groupInfo.pagesInGroup++;
                groupInfo.emojiPages.add(emojiPage);
            } else {
                groupInfo = new EmojiGroupInfo();
                groupInfo.pagesInGroup = 1;
                List<EmojiPage> pages = new ArrayList<>();
                pages.add(emojiPage);
                groupInfo.emojiPages = pages;
                sparseArray.put(emojiPage.groupIndex, groupInfo);
            }
        }
        // A group's start index is the sum of earlier groups' page counts, e.g. groups of 3 and 2
        // pages start at 0 and 3; group 0 keeps its default. Keys run 0 to n-1 because nGroupIndex
        // only grows for non-empty groups.
        if( sparseArray.size() > 1) {
            int pages = 0;
            for( int i = 1; i < sparseArray.size(); i++) {
                pages += sparseArray.get(i - 1).pagesInGroup;
                sparseArray.get(i).startPageIndex = pages;
            }
        }
        this.groupInfos = sparseArray;

        View emojiView = LayoutInflater.from(getContext())
                .cloneInContext(getContext()).inflate(R.layout.emoji_select, this, false);
        viewPager = emojiView.findViewById(R.id.emoji_pager);
        dotsLayout = emojiView.findViewById(R.id.dots_layout);
        addView(emojiView);

        pagerAdapter = new EmojiPagerAdapter(getContext(), this.emojiPages);
        viewPager.setAdapter(pagerAdapter);

        // Dots are built here because selectPage only rebuilds on a group change, and currentGroup
        // still holds 0, so a start on group 0 would otherwise leave the dots row empty.
        buildDots(this.groupInfos.get(lastGroupIndex));
        selectPage(this.groupInfos.get(lastGroupIndex).startPageIndex);
        viewPager.setCurrentItem(this.groupInfos.get(lastGroupIndex).startPageIndex);
        currentGroup = lastGroupIndex;
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
    }

    /**
     * Position is a pager index into emojiPages; the group is derived from the page, and
     * lastGroupIndex is updated alongside currentGroup.
     */
    public final void selectPage(int position) {
        EmojiPage emojiPage = this.emojiPages.get(position);
        int groupId = emojiPage.groupIndex;
        if (groupId != currentGroup) {
            EmojiGroupInfo info = groupInfos.get(groupId);
            currentGroup = groupId;
            lastGroupIndex = groupId;
            buildDots(info);
        }

        setPoint(emojiPage.indexInGroup);
    }

    public List<EmojiPage> emojiPages;

    private void setPoint(int index) {
        // With one page or none, the whole row is hidden, and INVISIBLE keeps its space in the
        // layout.
        if (dotsLayout.getChildCount() <= 1) {
            dotsLayout.setVisibility(View.INVISIBLE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                if (i == index) {
                    dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.emoji_point_focus);
                } else {
                    dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.emoji_normal_point);
                }
            }
        }
    }

    /**
     * Adds one 10dp square per page, each with a 10dp left margin; the dots get no background
     * until setPoint runs.
     */
    public final void buildDots(EmojiGroupInfo info) {
        dotsLayout.removeAllViews();
        int size = Tools.getPixelByDip(getContext(), 10);
        for (int i = 0; i < info.pagesInGroup; i++) {
            View bt = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            dotsLayout.addView(bt, params);
        }
    }

    public OnClickListener getEmojiClickListener() {
        return pagerAdapter.itemClickListener;
    }

    /**
     * Stored on the adapter; pages already instantiated keep the listener they were built with.
     */
    public void setEmojiClickListener(OnClickListener listener) {
        pagerAdapter.itemClickListener = listener;
    }
}
