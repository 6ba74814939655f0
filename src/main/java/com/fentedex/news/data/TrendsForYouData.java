/*
 * Holds a list of followed labels and pages through it five items at a time, with the page count
 * capped at three. setFollowLabelData stores the list, recomputes totalPage from its size and
 * resets currentPage to 0. setCurrentPage accepts only indexes below totalPage, and
 * getCurrentPageData slices the list for the current page.
 */
package com.fentedex.news.data;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

public class TrendsForYouData extends BaseData {
    public static final int NUM_EVERY_PAGE = 5;
    public List<FollowLabelData> followLabelData;
    public int currentPage = 0;
    public int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 获取当前页码的数据种类, 不足的只获取剩余的
     */
    public List<FollowLabelData> getCurrentPageData() {
        int size = getSize();
        if (size > 0) {
            // Worked example with 12 items on page 2: startIndex is 10 and endIndex is min(15, 12)
            // = 12, so the last page holds 2 items. The result is a subList view backed by
            // followLabelData, not a separate list.
            int startIndex = currentPage * NUM_EVERY_PAGE;
            int endIndex = Math.min(startIndex + NUM_EVERY_PAGE, size);
            return followLabelData.subList(startIndex, endIndex);
        }
        // Both a null list and an empty list give null here, not an empty list.
        return null;
    }

    public List<FollowLabelData> getFollowLabelData() {
        return followLabelData;
    }

    public int getSize() {
        return followLabelData != null ? followLabelData.size() : 0;
    }

    public boolean isLastPage() {
        // With no data totalPage is 0, so this compares currentPage against -1.
        return currentPage == (totalPage - 1);
    }

    public void setCurrentPage(int currentPage) {
        // Out-of-range pages are ignored silently, and currentPage keeps its old value.
        if (currentPage >= 0 && currentPage < totalPage) {
            this.currentPage = currentPage;
        }
    }

    public void setFollowLabelData(List<FollowLabelData> followLabelData) {
        this.followLabelData = followLabelData;
        int size = getSize();
        // Only three pages ever exist. For example, 11 items give 3 pages, and so do 40, so
        // setCurrentPage cannot reach items past the fifteenth.
        if (size > NUM_EVERY_PAGE * 2) {
            totalPage = 3;
        } else if (size > NUM_EVERY_PAGE){
            totalPage = 2;
        } else if (size > 0){
            totalPage = 1;
        }else {
            totalPage = 0;
        }

        currentPage = 0;
    }

    @Override
    public int getType() {
        return 30;
    }
}
