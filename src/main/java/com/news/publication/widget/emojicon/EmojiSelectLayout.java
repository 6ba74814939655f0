/*
 * Builds the emoji picker for post comments: it inflates a layout holding a RecyclerView and a
 * delete button, and fills the list from five emoji data sets. An EmojiAdapter binds each emoji's
 * text to an item TextView. The click listener for items and the delete button's listener are set
 * from outside, so the owning layout decides what a tap does. init runs from both constructors, so
 * the adapter exists before either setter can be called.
 */
package com.news.publication.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.res.drawable.ViewIds;
import app.post.module.Layouts;
import app.res.drawable.widget.emojicon.data.Emojicon;
import app.res.drawable.widget.emojicon.data.EnEmojis;
import app.res.drawable.widget.emojicon.data.LoveEmojis;
import app.res.drawable.widget.emojicon.data.ThEmojis;
import app.res.drawable.widget.emojicon.data.TwEmojis;
import app.res.drawable.widget.emojicon.data.ZoneEmojis;

/**
 * 帖子评论表情
 */
public class EmojiSelectLayout extends LinearLayout
{


    public View deleteButton;

    public RecyclerView recyclerView;
    public List<Emojicon> emojis;
    public EmojiAdapter adapter;

    public EmojiSelectLayout(Context context)
    {
        super(context);
        init();
    }

    public EmojiSelectLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public final void init()
    {
        // The layout must contain the recyclerview and delete ids looked up below, because later
        // code uses both without null checks.
        inflate(getContext(), Layouts.post_emoji_select, this);

        emojis = new ArrayList<>();
        List<Emojicon> thEmojis = Arrays.asList(ThEmojis.DATA);
        List<Emojicon> twEmojis = Arrays.asList(TwEmojis.DATA);
        List<Emojicon> enEmojis = Arrays.asList(EnEmojis.DATA);

        List<Emojicon> loveEmojis = Arrays.asList(LoveEmojis.DATA);
        List<Emojicon> zoneEmojis = Arrays.asList(ZoneEmojis.DATA);

        // The concatenation order sets the order on screen: all of the first set, then each later
        // set in turn. Duplicates across sets are kept.
        emojis.addAll(thEmojis);
        emojis.addAll(twEmojis);
        emojis.addAll(enEmojis);

        emojis.addAll(loveEmojis);
        emojis.addAll(zoneEmojis);

        recyclerView = findViewById(ViewIds.recyclerview);
        deleteButton = findViewById(ViewIds.delete);

        // The adapter shares this same list, so later changes to emojis show up after the adapter
        // is notified.
        adapter = new EmojiAdapter(emojis);
        recyclerView.setAdapter(adapter);
    }

    public void setEmojiClickListener(OnClickListener listener)
    {
        // The listener is stored on the adapter and attached when items bind, so rows already
        // bound keep the listener they had.
        adapter.itemClickListener = listener;
    }

    public void setOndeleteListener(OnClickListener listener)
    {
        deleteButton.setOnClickListener(listener);
    }


    public static class EmojiViewHolder extends RecyclerView.ViewHolder{
        public TextView label;

        public EmojiViewHolder(@NonNull View itemView)
        {
            super(itemView);
            label = itemView.findViewById(ViewIds.text);
        }
    }

    public static class EmojiAdapter extends RecyclerView.Adapter
    {
        public List<Emojicon> emojis;
        public OnClickListener itemClickListener;

        public EmojiAdapter(List<Emojicon> emojis)
        {
            this.emojis = emojis;
        }

        @Override
        public int getItemCount()
        {
            // A null list shows as an empty grid rather than failing.
            return emojis == null ? 0 : emojis.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            EmojiViewHolder emojiViewHolder = (EmojiViewHolder) holder;
            emojiViewHolder.label.setText(emojis.get(position).emoji);
            // The clicked view passed to the listener is the TextView, so the listener can read
            // the emoji from its text.
            emojiViewHolder.label.setOnClickListener(itemClickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Each row is inflated from post_emoji_item, which must contain the text id that
            // EmojiViewHolder looks up.
            return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.post_emoji_item, parent, false));
        }
    }

}
