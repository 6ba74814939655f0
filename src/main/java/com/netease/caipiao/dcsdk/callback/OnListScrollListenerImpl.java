/*
 * Tracks which rows of an AbsListView come into view and which leave it. Each time scrolling
 * settles to idle, the visible range is compared with the range stored at the previous idle state.
 * Newly shown rows become exposure items, which may carry custom data read from the adapter, and
 * rows no longer shown become viewExposure items. Both lists go into a ListScanningEvent that is
 * added to EventCache. onScroll passes straight through, and state changes are forwarded after
 * recording except at idle in circle mode.
 */
package com.netease.caipiao.dcsdk.callback;

import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.netease.caipiao.dcsdk.DcsdkBuildConfig;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.circle.CircleAgent;
import com.netease.caipiao.dcsdk.customdata.CustomDataManager;
import com.netease.caipiao.dcsdk.customdata.type.json.Node;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.EventType;
import com.netease.caipiao.dcsdk.event.ListScanningEvent;
import com.netease.caipiao.dcsdk.event.ProtoEvent;
import com.netease.caipiao.dcsdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class OnListScrollListenerImpl extends CallbackImpl<AbsListView.OnScrollListener>
        implements AbsListView.OnScrollListener {

    public static final int INVALID = -1;
    /**
     * Visible range at the last idle state. Both fields start at INVALID, so the first idle pass
     * treats every visible row as new: rows 0..5 give six exposure items and a null viewExposure,
     * because getScanningList rejects a start of -1.
     */
    public int lastFirst = INVALID;
    public int lastLast = INVALID;
    /**
     * Custom-data selectors passed to CustomDataManager for each adapter item; when null or empty,
     * exposure items carry empty values.
     */
    public List<Node> nodes = null;
    /**
     * Adapter items per list row. Row i covers items i*cellPerRow through (i+1)*cellPerRow-1, so
     * with 3 per row, row 2 is items 6, 7 and 8.
     */
    public int cellPerRow = 1;

    public OnListScrollListenerImpl(AbsListView.OnScrollListener callback) {
        super(callback);
    }

    @Override
    public Event buildEvent(View v) {
        // Scroll tracking does not use this hook; onScrollStateChanged builds its own
        // ListScanningEvent.
        return null;
    }

    /**
     * Builds one MapItem per row from first to last inclusive, keyed by the row number as a
     * string. It returns null for a negative start or an empty range where last is less than
     * first. Values stay empty unless showCustomData is set and nodes is non-empty.
     */
    private List<ProtoEvent.MapItem> getScanningList(int first, int last, boolean showCustomData, AbsListView v) {
        if (first >= 0 && last >= first) {
            List<ProtoEvent.MapItem> res = new ArrayList<>();
            for (int i = first; i <= last; ++i) {
                String value = "";
                if (showCustomData && nodes != null && nodes.size() > 0 && v != null) {
                    ListAdapter adapter = v.getAdapter();
                    // Unwrapped so that item positions index the data adapter and not the header
                    // rows.
                    if (adapter instanceof HeaderViewListAdapter) {
                        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                    }
                    if (adapter != null) {
                        // Any exception ends the item loop for this row and is logged; values
                        // gathered before it are kept.
                        try {
                            for (int j = i * cellPerRow; j < (i + 1) * cellPerRow; ++j) {
                                Object object = adapter.getItem(j);
                                Object customData = CustomDataManager.INSTANCE.getData(object, nodes);
                                if (customData != null) {
                                    // Values in one row are joined with ';', giving for example
                                    // "a;b;c". If the first item's data is null nothing is added
                                    // for it, so the value can start with ';', as in ";b".
                                    if (j == i * cellPerRow) {
                                        value += customData;
                                    } else {
                                        value += ";" + customData;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.debug("exception", "getScanningList", e);
                        }
                    }
                }
                ProtoEvent.MapItem item = ProtoEvent.MapItem.newBuilder().setKey(String.valueOf(i)).setValue(value).build();
                res.add(item);
            }
            return res;
        } else {
            return null;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (callback != null) {
            callback.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        List<ProtoEvent.MapItem> exposure = null, viewExposure = null;
        // At idle in circle mode the list goes to CircleAgent and is neither recorded nor
        // forwarded. Non-idle states in circle mode still take the else branch and are forwarded.
        if (DcsdkBuildConfig.circleSwitchOn && Sprite.getInstance().isEnableCircle() && scrollState == SCROLL_STATE_IDLE) {
            CircleAgent.circle(absListView, EventType.LIST_SCANNING);
        } else {
            if (scrollState == SCROLL_STATE_IDLE) {
                final int firstVisibleItemPosition = absListView.getFirstVisiblePosition();
                final int lastVisibleItemPosition = absListView.getLastVisiblePosition();
                // The ranges overlap unless the new range lies wholly after or wholly before the
                // old one.
                if (!(firstVisibleItemPosition > lastLast || lastVisibleItemPosition < lastFirst)) {
                    // Scrolled down: with old rows 0..5 and new rows 3..8, viewExposure is rows
                    // 0..2 and exposure is rows 6..8. Identical ranges give two empty ranges, so
                    // both lists are null.
                    if (firstVisibleItemPosition >= lastFirst && firstVisibleItemPosition <= lastLast) {
                        viewExposure = getScanningList(lastFirst, firstVisibleItemPosition - 1, false, absListView);
                        exposure = getScanningList(lastLast + 1, lastVisibleItemPosition, true, absListView);
                    } else if (lastVisibleItemPosition >= lastFirst && lastVisibleItemPosition <= lastLast) {
                        viewExposure = getScanningList(lastVisibleItemPosition + 1, lastLast, false, absListView);
                        exposure = getScanningList(firstVisibleItemPosition, lastFirst - 1, true, absListView);
                    }
                } else {
                    // Disjoint ranges: every old row has left view and every new row is newly
                    // shown.
                    viewExposure = getScanningList(lastFirst, lastLast, false, absListView);
                    exposure = getScanningList(firstVisibleItemPosition, lastVisibleItemPosition, true, absListView);
                }
                // Stored after the comparison so that the next idle state is compared against this
                // one.
                lastFirst = firstVisibleItemPosition;
                lastLast = lastVisibleItemPosition;
                ListScanningEvent event = ListScanningEvent.fromListScanning(absListView, exposure, viewExposure);
                if (event != null) {
                    EventCache.getInstance().add(event);
                }
            }
            // Runs after the exposure event is cached, for every state except idle in circle mode.
            if (callback != null) {
                callback.onScrollStateChanged(absListView, scrollState);
            }
        }
    }

    public int getCellPerRow() {
        return cellPerRow;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    /**
     * A value below 1 makes the per-row item loop run zero times, so every row gets an empty
     * value.
     */
    public void setCellPerRow(int cellPerRow) {
        this.cellPerRow = cellPerRow;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }
}
