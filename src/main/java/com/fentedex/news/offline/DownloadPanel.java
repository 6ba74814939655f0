/*
 * Runs the offline-download settings panel: three article-count choices (10, 20 or 30 per
 * channel), a wrapping grid of channel chips backed by OfflineChannelAdapter, a size estimate and
 * a start button. updateChannels loads the data: it reloads the saved article count and saved
 * channel names from preferences and marks matching channels as selected. One onClick handler
 * serves the count choices, the start button and the expand/collapse toggle. On start it writes
 * the chosen channels, time and count back to the same preferences, then hands the selection to
 * the OnDownloadStartListener.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.fentedex.news.widget.AspectRatioRelativeLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.dialog.CustomToast;
import app.offline.select.AppUtils;
import app.offline.select.OfflineChannelAdapter;
import app.offline.select.SelectionListener;
import app.util2.TextFormatter;
import app.chat.helper.AppHelper;

public class DownloadPanel extends FrameLayout implements View.OnClickListener {
    /**
     * Three count choices where index i shows (i + 1) * 10, so indices 0, 1 and 2 show 10, 20 and
     * 30, matching the ids handled in onClick.
     */
    public ItemPanel[] itemPanels = new ItemPanel[3];
    /**
     * Articles to download per channel. Clicks set it only to 10, 20 or 30, while
     * initArticleUnitPanels takes whatever number is stored in preferences.
     */
    public int articleUnit = 10;
    public FlowLayout flowLayout;
    public TextView sizeText;

    public List<OfflineChannelItem> channels = new ArrayList<>();
    /**
     * Rebuilt from channels on every start click; this same list instance is passed to the
     * listener.
     */
    public ArrayList<OfflineChannelItem> selectedChannels = new ArrayList<>();
    public OfflineChannelAdapter adapter;
    /**
     * True while the channel grid shows every line. The view-more controls toggle it, and
     * updateChannels resets it to false when showMore is set.
     */
    public boolean expanded;
    public TextView viewMoreText;
    public View moreContainer;

    public OnDownloadStartListener clickListener;
    public TextView chooseTitle;
    /**
     * Number of selected channels used by the size estimate; updateChannels recomputes it on each
     * call with data.
     */
    public int selectedCount = 0;

    public DownloadPanel(Context context) {
        this(context, null);
    }

    public DownloadPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this FrameLayout itself, so the findViewById calls below search the
        // inflated panel.
        LayoutInflater.from(getContext()).inflate(R.layout.offline_download_panel, this);

        AspectRatioRelativeLayout container = findViewById(R.id.tip_title_container);
        float ratio = 0.29577464F;
        container.setAspectRatio(ratio);

        itemPanels[0] = findViewById(R.id.item_container_1);
        itemPanels[1] = findViewById(R.id.item_container_2);
        itemPanels[2] = findViewById(R.id.item_container_3);

        // Must run after itemPanels is filled, because it dereferences all three entries.
        initArticleUnitPanels();

        View startBtn = findViewById(R.id.start_btn_container);
        startBtn.setOnClickListener(this);

        sizeText = findViewById(R.id.size_tv);

        moreContainer = findViewById(R.id.float_view);
        viewMoreText = findViewById(R.id.view_more_tv);
        Drawable arrowDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black_24dp);
        viewMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);
        moreContainer.setOnClickListener(this);
        viewMoreText.setOnClickListener(this);

        flowLayout = findViewById(R.id.flow_layout);
        // Chip taps are handled by SelectionListener, which is given this panel.
        flowLayout.setOnItemClickListener(new SelectionListener(this));
        chooseTitle = findViewById(R.id.choose_title);
    }

    /**
     * Restores articleUnit from preferences, defaulting to 10, and highlights the choice whose
     * count equals it. A stored value other than 10, 20 or 30 leaves no choice highlighted. It
     * also registers this panel as each choice's click listener again.
     */
    public final void initArticleUnitPanels() {
        SharedPreferences preferences = CachePrefs.getNewsPrefs();
        this.articleUnit = preferences.getInt("settins_channel_article_unit", 10);
        for (int i = 0; i < 3; i++) {
            int count = (i + 1) * 10;
            itemPanels[i].setOnClickListener(this);
            itemPanels[i].setText(String.valueOf(count));
            itemPanels[i].setSelected(count == articleUnit);
        }
    }

    /**
     * Shows the estimated total. With articleUnit 20 and 3 selected channels, that is 60 articles
     * and 20 * 3 * 10 * 1024 = 614400 bytes, formatted by AppHelper.formatBytes. With no selection
     * the text is hidden.
     */
    public final void updateSizeText() {
        if (selectedCount > 0) {
            sizeText.setVisibility(View.VISIBLE);
            // Estimated at about 10 KB per article.
            double bytes = articleUnit * selectedCount * 10 * 1024;
            String prompt = TextFormatter.getFormattedString(getContext(), R.string.articles_about_kb_data, articleUnit * selectedCount, AppHelper.formatBytes(bytes));
            sizeText.setText(prompt);
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights only the choice at index id and refreshes the estimate; callers set articleUnit
     * first so the estimate uses the new count.
     */
    public final void selectPanel(int id) {
        for (int i = 0; i < 3; i++) {
            itemPanels[i].setSelected(i == id);
        }
        updateSizeText();
    }

    /**
     * Copies the given channels and recomputes the selection: channels whose name is in the saved
     * settings list are selected, and if none match or nothing is saved, the first two are
     * selected. A null or empty list hides the chooser and view-more controls and returns without
     * touching the stored channels or adapter.
     */
    public void updateChannels(List<OfflineChannelItem> channels, boolean showMore) {
        if (channels == null || channels.size() == 0) {
            chooseTitle.setVisibility(GONE);
            viewMoreText.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            moreContainer.setVisibility(View.GONE);
            return;
        }
        // Resets the count choices from preferences each time data arrives, discarding any unsaved
        // choice.
        initArticleUnitPanels();
        selectedCount = 0;
        chooseTitle.setVisibility(VISIBLE);
        flowLayout.setVisibility(VISIBLE);
        // The panel keeps its own list, so later changes to the caller's list don't affect it. The
        // items themselves are shared, and their selected flags are overwritten below.
        this.channels.clear();
        this.channels.addAll(channels);
        List<String> selected = AppUtils.getSettingsChannelList();
        if (selected != null) {
            for (int i = 0; i < this.channels.size(); i++) {
                OfflineChannelItem item = this.channels.get(i);
                if (selected.contains(item.channelName)) {
                    ++selectedCount;
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
        }

        // Default selection when nothing matched: with 5 channels, indices 0 and 1 are selected
        // and selectedCount becomes 2; with 1 channel, only it is selected and the count is 1.
        if (selectedCount == 0) {
            for (int i = 0; i < this.channels.size(); i++) {
                this.channels.get(i).selected = i < 2;
            }
            selectedCount = Math.min(2, this.channels.size());
        }

        // Starts collapsed: the grid is capped at four lines and the view-more control shows a
        // down arrow.
        if (showMore) {
            moreContainer.setVisibility(VISIBLE);
            viewMoreText.setVisibility(VISIBLE);
            flowLayout.setMaxLinesCount(4);
            expanded = false;
            viewMoreText.setText(R.string.view_more_channels);
            viewMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getTintedDrawable(getContext(), R.drawable.ic_arrow_drop_down_black_24dp, Color.parseColor("#9ca0ab")), null);
        } else {
            moreContainer.setVisibility(GONE);
            viewMoreText.setVisibility(GONE);
            flowLayout.setMaxLinesCount(Integer.MAX_VALUE);
        }

        // A new adapter per call; setAdapter registers the FlowLayout as its data listener and
        // rebuilds the chips.
        adapter = new OfflineChannelAdapter(this.channels);
        flowLayout.setAdapter(adapter);

        updateSizeText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_container_1:
                articleUnit = 10;
                selectPanel(0);
                break;

            case R.id.item_container_2:
                articleUnit = 20;
                selectPanel(1);
                break;

            case R.id.item_container_3:
                articleUnit = 30;
                selectPanel(2);
                break;

            case R.id.start_btn_container:
                // Gathers selected channels in display order. The start event is logged before the
                // two checks below, so it is recorded even when the empty selection or missing
                // network stops the download with a toast and nothing is saved.
                selectedChannels.clear();
                NewsUtils.logEvent("offline_start", new Object[]{"net", AppUtils.getNetworkTypeName()});
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).selected) {
                        selectedChannels.add(channels.get(i));
                    }
                }
                if (selectedChannels.size() == 0) {
                    CustomToast.makeText(getContext(), R.string.no_channel_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AppUtils.isNetworkConnected(getContext())) {
                    CustomToast.makeText(getContext(), R.string.offline_no_internet, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Joins names with commas and no trailing separator, so channels named a, b and c
                // give "a,b,c".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < selectedChannels.size(); i++) {
                    sb.append(selectedChannels.get(i).channelName);
                    if (i < selectedChannels.size() - 1) {
                        sb.append(",");
                    }
                }

                // Saves the channel list, the current time and the count with apply, which writes
                // to disk asynchronously, before the listener is told to start.
                CachePrefs.getNewsPrefs().edit()
                        .putString("settings_channel_list", sb.toString())
                        .putLong("last_update_time_mils", System.currentTimeMillis())
                        .putInt("settins_channel_article_unit", articleUnit)
                        .apply();
                if (clickListener != null) {
                    clickListener.onDownloadStart(selectedChannels, articleUnit);
                }
                break;

            case R.id.view_more_tv:
            case R.id.float_view:
                // Switches between collapsed (four lines, overlay shown, down arrow) and expanded
                // (no line cap, overlay hidden, up arrow). The arrow is picked from expanded
                // before it flips.
                if (expanded) {
                    moreContainer.setVisibility(VISIBLE);
                    flowLayout.setMaxLinesCount(4);
                    viewMoreText.setText(R.string.view_more_channels);
                } else {
                    moreContainer.setVisibility(GONE);
                    flowLayout.setMaxLinesCount(Integer.MAX_VALUE);
                    viewMoreText.setText(R.string.hide_channels);
                }

                @DrawableRes int res = expanded ? R.drawable.ic_arrow_drop_down_black_24dp : R.drawable.ic_arrow_drop_up_black_24dp;
                Drawable arrowDrawable = AppUtils.getTintedDrawable(getContext(), res, Color.parseColor("#9ca0ab"));
                viewMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);
                expanded = !expanded;
                // Rebuilds the chips through the adapter's listener, which setAdapter made the
                // FlowLayout. This needs updateChannels to have run with data, since that is where
                // adapter is created.
                if (adapter.listener != null) {
                    adapter.listener.onDataChanged();
                }
                break;
        }
    }

    public void setClickListener(OnDownloadStartListener listener) {
        this.clickListener = listener;
    }

    public interface OnDownloadStartListener {
        /**
         * Receives the panel's own selectedChannels list and the count in effect when start was
         * tapped.
         */
        void onDownloadStart(ArrayList<OfflineChannelItem> selected, int unit);
    }
}
