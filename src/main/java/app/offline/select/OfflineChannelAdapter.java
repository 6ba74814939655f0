package app.offline.select;

import android.view.View;

import com.fentedex.news.offline.FlowLayout;
import com.fentedex.news.offline.ItemPanel;
import com.fentedex.news.offline.OfflineChannelItem;

import java.util.List;

public class OfflineChannelAdapter extends PanelAdapter<OfflineChannelItem> {

    public OfflineChannelAdapter(List<OfflineChannelItem> items) {
        super(items);
    }

    @Override
    public View getView(FlowLayout layout, int i, OfflineChannelItem channelItem) {
        // A new ItemPanel is built on every call and nothing is reused. It shows channelName and
        // starts in the item's saved selected state.
        ItemPanel convertView = new ItemPanel(layout.getContext());
        convertView.setText(channelItem.channelName);
        convertView.setSelected(channelItem.selected);
        return convertView;
    }

}
