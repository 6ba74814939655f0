/*
 * Grid adapter for channel picking. It copies the given list, so it holds the same ChannelConfig
 * objects as the activity in a list of its own. When there is at least one item it adds three
 * blank cells of view type -1 after the items; otherwise it adds none. Channel cells show the
 * name, a background from sortOrder, and selected or unselected art from enabled. A tap flips
 * enabled on the shared object, redraws that cell in place, and reports the position and new state
 * to listener.
 */
package com.fentedex.news.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import u.a.b.guide.ChannelConfig;
import app.support.StringConcat;

public class GuideLineAdapter extends RecyclerView.Adapter {


    public List<ChannelConfig> items;
    public OnItemSelectedListener listener;

    public GuideLineAdapter(@NonNull List<ChannelConfig> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        // Example: 5 channels give 8 positions, with 5 to 7 blank; an empty list gives 0, so no
        // blank cells appear alone.
        return items.size() > 0 ? items.size() + 3 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the channel count are blank cells; onCreateViewHolder treats any
        // type other than 0 as blank.
        return position < items.size() ? 0 : -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // 常规的 item
                return new BaseViewHolder(StringConcat.inflate(parent, R.layout.guidle_item, parent, false));
            default:
                // 最后三个，平铺空白的颜色
                return new EmptyViewHolder(StringConcat.inflate(parent, R.layout.guidle_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because both holder classes extend ViewHolder.
        ViewHolder vh = (ViewHolder) holder;

        vh.bind(position);

    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int positon);
    }

    public class BaseViewHolder extends ViewHolder implements View.OnClickListener {

        public ImageView circleImage;
        public ImageView foregroundImage;

        public ImageView backgroundImage;

        public TextView nameText;


        public BaseViewHolder(View itemView) {
            super(itemView);
            circleImage = itemView.findViewById(R.id.circle_img);
            nameText = itemView.findViewById(R.id.name);
            foregroundImage = itemView.findViewById(R.id.foreground_img);
            backgroundImage = itemView.findViewById(R.id.background_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            ChannelConfig config = items.get(position);
            nameText.setText(config.name);

            // The position is stored on each bind, so a recycled view always carries its current
            // position for onClick.
            itemView.setTag(position);
            if (config.enabled) {
                foregroundImage.setImageResource(R.drawable.group_foreground_selected);
                circleImage.setImageResource(R.drawable.select_done);
            } else {
                foregroundImage.setImageResource(R.drawable.group_foreground_un_selected);
                circleImage.setImageResource(R.drawable.select_oval);
            }
            backgroundImage.setImageResource(config.sortOrder);
        }

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            ChannelConfig config = items.get(index);

            // The flag is flipped here, before the listener runs; the activity then writes the
            // same value onto the same object.
            config.enabled = !config.enabled;

            if (config.enabled) {
                foregroundImage.setImageResource(R.drawable.group_foreground_selected);
                circleImage.setImageResource(R.drawable.select_done);
            } else {
                foregroundImage.setImageResource(R.drawable.group_foreground_un_selected);
                circleImage.setImageResource(R.drawable.select_oval);
            }
            // Redraws only this cell rather than notifying the adapter, so the grid does not
            // rebind or animate.
            backgroundImage.setImageResource(config.sortOrder);

            if (listener != null) {
                listener.onItemSelected(index, config.enabled);
            }
        }
    }

    public class EmptyViewHolder extends ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Blank cells have no data to show.
         */
        @Override
        public void bind(int positon) {

        }
    }


    /**
     * Called after the tapped item's enabled flag has already changed, with selected equal to the
     * new value.
     */
    public interface OnItemSelectedListener {

        void onItemSelected(int position, boolean selected);
    }
}
