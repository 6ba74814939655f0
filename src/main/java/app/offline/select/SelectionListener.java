/*
 * Click listener for the offline-download channel grid. It toggles the clicked ItemPanel, writes
 * the new state to the matching channel in DownloadPanel.channels, keeps selectedCount in step and
 * then refreshes the size text.
 */
package app.offline.select;

import android.view.View;

import com.fentedex.news.offline.DownloadPanel;
import com.fentedex.news.offline.FlowLayout;
import com.fentedex.news.offline.ItemPanel;

public class SelectionListener implements FlowLayout.OnItemClickListener {

    public final DownloadPanel downloadPanel;

    public SelectionListener(DownloadPanel downloadPanel) {
        this.downloadPanel = downloadPanel;
    }

    @Override
    public void onItemClick(View view, int i, FlowLayout layout) {
        if (view instanceof ItemPanel) {
            ItemPanel itemPanel = (ItemPanel) view;
            itemPanel.setSelected(!itemPanel.selected);

            // Position i indexes channels directly, so the grid's children must be in the same
            // order as that list.
            downloadPanel.channels.get(i).selected = itemPanel.selected;
            if (downloadPanel.channels.get(i).selected) {
                downloadPanel.selectedCount += 1;
            } else {
                downloadPanel.selectedCount -= 1;
            }
            downloadPanel.updateSizeText();
        }
    }

}
