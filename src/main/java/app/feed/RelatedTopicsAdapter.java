/*
 * Flow-layout panel adapter that renders each related topic as a text label.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.offline.FlowLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.offline.select.PanelAdapter;

public class RelatedTopicsAdapter extends PanelAdapter<RelatedTopicsBean> {
    public RelatedTopicsAdapter(List<RelatedTopicsBean> mDatas) {
        super(mDatas);
    }

    @Override
    public View getView(FlowLayout parent, int position, RelatedTopicsBean item) {
        // Inflated with a null parent, so layout parameters from the XML root are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_topics, null);
        TextView name = v.findViewById(R.id.name);
        // A single leading space is put before the topic name.
        name.setText(String.format(" %s", item.getTopicName()));
        return v;
    }
}
