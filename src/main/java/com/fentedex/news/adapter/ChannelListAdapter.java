/*
 * Drives the channel arrangement list, which shows a header row, the shown channels, a second
 * header row and then the hidden channels, all backed by one flat list copied from ChannelItem.
 * The constructor counts the locked and shown entries. getItemViewType maps adapter positions onto
 * that list: a shown row's index is its position minus one (for the first header), and a hidden
 * row's index is its position minus two (for both headers). Drag callbacks arrive in onItemMoved,
 * which swaps entries, saves the new order and finds the chosen channel again by id. Holders read
 * chosenIndex, editMode and channels directly, so these must hold their new values before rows are
 * refreshed.
 */
package com.fentedex.news.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feed.ChannelHideClickListener;
import app.feed.ChannelClickListener;
import app.feed.ChannelLongClickListener;
import app.feed.ChannelShowClickListener;
import app.feed.HolderActionListener;
import app.feed.ItemMoveListener;
import app.offline.select.AppUtils;
import app.support.StringConcat;

public class ChannelListAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    public HolderActionListener listener;

    //当前选中的频道
    public int chosenIndex;
    //频道总数(显示的频道)
    public int shownCount;
    //不能删除的频道(锁定的)
    public int lockedCount;
    //编辑模式标志
    public boolean editMode;

    /**
     * Shown channels must fill indices 0 to shownCount-1 and hidden ones come after them, because
     * getItemViewType and the holders' position offsets assume that split.
     */
    public List<ChannelData> channels = new ArrayList<>();

    public TabAdjustActivity activity;

    public ChannelListAdapter(TabAdjustActivity activity, HolderActionListener listener) {
        this.listener = listener;
        this.activity = activity;
        channels.clear();
        this.channels.addAll(ChannelItem.getChannelItems());
        // chosenIndex is an index into channels, not an adapter position; rows are one higher
        // because of the header at position 0.
        chosenIndex = ChannelItem.getChosenChannel();

        lockedCount = 0;
        shownCount = 0;
        editMode = false;

        // Both counts are taken once here, so any code that later changes a show flag must also
        // adjust shownCount, or the row mapping drifts.
        for (ChannelData item : this.channels) {
            if (item.lock) {
                lockedCount ++;
            }
            if (item.show) {
                shownCount ++;
            }
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Adapter positions include the header, hence the minus one; refusing a drop onto a locked
        // entry keeps locked channels fixed, e.g. dragging from position 5 to 3 swaps channels[4]
        // and channels[2] unless channels[2] is locked.
        if (channels.get(toPosition - 1).lock) {
            return;
        }

        // The id is captured before the swap because the swap may move a different channel into
        // chosenIndex.
        String chosenChannel = channels.get(chosenIndex).channelId;
        Collections.swap(channels, fromPosition - 1, toPosition - 1);

        //局部刷新 (更新交换位置的ItemView)
        notifyItemMoved(fromPosition, toPosition);
        // The reordered list is saved at once, so every completed drag step is kept even if the
        // screen closes mid-drag.
        ChannelItem.setChannelItems(channels);

        boolean hasUpdate = false;
        // Only the shown range is searched; e.g. if the chosen channel at index 2 is dragged to
        // position 1, it is found at i = 0 and chosenIndex becomes 0.
        for (int i = 0; i < shownCount; i++) {
            if (channels.get(i).channelId.equals(chosenChannel)) {
                chosenIndex = i;
                ChannelItem.setChosenChannel(i);
                hasUpdate = true;
                break;
            }
        }
        //选中频道不在显示的频道中时，重置为第一个
        if (!hasUpdate) {
            chosenIndex = 0;
            ChannelItem.setChosenChannel(0);
        }
    }

    @Override
    public int getItemCount() {
        // The second header is added only when hidden channels exist; e.g. 8 channels with 6 shown
        // give 10 rows (header, 6 shown, header, 2 hidden), while 8 shown give 9 rows and no
        // second header.
        return shownCount == channels.size() ? channels.size() + 1 : channels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a header, 2 a shown channel and 3 a hidden channel; onCreateViewHolder must
        // use the same numbers.
        if (position == 0) {
            return 1;
        }
        if (position <= shownCount) {
            return 2;
        }
        // The row right after the last shown channel is the second header.
        if (position == shownCount + 1) {
            return 1;
        }
        return 3;
    }

    /**
     * All three holder types built in onCreateViewHolder extend BaseHolder, so the cast holds for
     * every view type this adapter returns.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new EditHolder(StringConcat.inflateInflate(parent, R.layout.channel_edit, parent, false));
                break;
            case 2:
                holder = new ChannelHolder(StringConcat.inflateInflate(parent, R.layout.channel_item, parent, false));
                break;
            case 3:
                holder = new OtherChannelHolder(StringConcat.inflateInflate(parent, R.layout.other_channel_item, parent, false));
                break;
            // Any view type other than 1, 2 or 3 means getItemViewType and this switch have fallen
            // out of step, so creation fails at once.
            default:
                throw new RuntimeException();
        }
        return holder;
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public final ChannelListAdapter adapter = ChannelListAdapter.this;

        public BaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    public class ChannelHolder extends BaseHolder {
        //当前选中状态
        public ImageView chosenIcon;
        //删除标志
        public ImageView removeButton;
        //频道名
        public TextView nameView;
        //添加标志
        public ImageView addButton;
        //是否为新频道
        public ImageView newSign;

        public BaseHolder holder;

        public ChannelHolder(View itemView) {
            super(itemView);
            this.holder = this;

            chosenIcon = itemView.findViewById(R.id.chosen_channel);
            removeButton = itemView.findViewById(R.id.remove_channel);
            nameView = itemView.findViewById(R.id.channel_name);
            addButton = itemView.findViewById(R.id.add_channel);
            newSign = itemView.findViewById(R.id.new_sign);

            // These listeners are attached once, when the holder is created, and are reused for
            // every later bind of this holder, so they receive the holder and the adapter instead
            // of a fixed position.
            itemView.setOnClickListener(new ChannelClickListener(this, ChannelListAdapter.this));
            itemView.setOnLongClickListener(new ChannelLongClickListener(this, ChannelListAdapter.this));
            removeButton.setOnClickListener(new ChannelHideClickListener(this, ChannelListAdapter.this));
        }

        @Override
        public void bind(int position) {
            //更新当前选中标志
            if (position == chosenIndex + 1) {
                chosenIcon.setVisibility(View.VISIBLE);
            } else {
                chosenIcon.setVisibility(View.GONE);
            }

            //更新删除标志
            if (!editMode || channels.get(position - 1).lock) {
                removeButton.setVisibility(View.GONE);
            } else {
                removeButton.setVisibility(View.VISIBLE);
            }

            if (channels.get(position - 1).isNew) {
                newSign.setVisibility(View.VISIBLE);
            } else {
                newSign.setVisibility(View.GONE);
            }
            nameView.setText(channels.get(position - 1).channelName);
        }
    }

    public class EditHolder extends BaseHolder {
        //编辑状态提醒文本
        public TextView editHintView;

        public EditHolder(View itemView) {
            super(itemView);
            editHintView = itemView.findViewById(R.id.tap_edit);
        }

        @Override
        public void bind(int position) {
            // Position 0 is the top header; EditHolder is bound to only one other position, the
            // second header at shownCount + 1, which gets larger bold styling. Margins are given
            // in dp and converted to pixels.
            if (position == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(AppUtils.dpToPxInt(activity, 14), AppUtils.dpToPxInt(activity, 10), 0, AppUtils.dpToPxInt(activity, 10));
                params.setMarginStart(AppUtils.dpToPxInt(activity, 14));
                editHintView.setLayoutParams(params);
                editHintView.setTypeface(Typeface.DEFAULT);
                editHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                editHintView.setTextColor(Color.parseColor("#9ca0ab"));
                // The hint depends on editMode, so the header row has to be rebound after the mode
                // changes.
                if (!editMode) {
                    editHintView.setText(R.string.tap_channel);
                } else {
                    editHintView.setText(R.string.edit_hint);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(AppUtils.dpToPxInt(activity, 14), AppUtils.dpToPxInt(activity, 25), 0, AppUtils.dpToPxInt(activity, 20));
                params.setMarginStart(AppUtils.dpToPxInt(activity, 14));
                editHintView.setLayoutParams(params);
                editHintView.setTypeface(Typeface.DEFAULT_BOLD);
                editHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                editHintView.setText(R.string.more_channels);
                editHintView.setTextColor(Color.parseColor("#1b1e25"));
            }
        }
    }

    public class OtherChannelHolder extends BaseHolder {
        public TextView nameView;
        public ImageView addButton;

        public OtherChannelHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.channel_name);
            addButton = itemView.findViewById(R.id.add_channel);

            addButton.setOnClickListener(new ChannelShowClickListener(this, ChannelListAdapter.this));
        }

        @Override
        public void bind(int position) {
            // Hidden rows sit after both headers; e.g. with shownCount 6, position 8 maps to
            // channels[6], the first hidden channel.
            nameView.setText(channels.get(position - 2).channelName);
        }
    }

}
