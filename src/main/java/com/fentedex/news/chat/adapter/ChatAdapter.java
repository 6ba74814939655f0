/*
 * Feeds paged chat messages to a RecyclerView, picking a text, picture or empty holder from each
 * message's type, and decides a message's date line against the message at the next position. A
 * full bind passes playPic false. A partial bind whose first payload is the string
 * "PAYLOAD_PLAY_PIC_URL" passes true, and any other payload falls back to the full bind.
 */
package com.fentedex.news.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.chat.adapter.holder.EmptyChatViewHolder;
import com.fentedex.news.chat.adapter.holder.PicChatViewHolder;
import com.fentedex.news.chat.adapter.holder.TextChatViewHolder;
import com.fentedex.news.chat.data.ChatMessage;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util2.TimeUtils;

public class ChatAdapter extends PagedListAdapter<ChatMessage, ChatAdapter.ChatViewHolder> {

    public ChatAdapter() {
        super(new ChatMessage.DiffCallback());
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1: text message, 2: picture message
        switch (viewType) {
            case 1:
                return new TextChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_text, parent, false));
            case 2:
                return new PicChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_pic, parent, false));
                // Used for the -1 that getItemViewType returns for not-yet-loaded items, and for
                // any type other than 1 or 2.
                default:
                    return new EmptyChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_empty, parent, false));
        }
    }

    public final void bindHolder(@NonNull ChatViewHolder holder, int position, boolean playPic) {
        ChatMessage item = null;
        ChatMessage nextItem = null;

        // The catch keeps whatever was fetched before a failure. For the last of 3 items, if
        // getItem(3) throws, item is kept, nextItem stays null and the date shows.
        try {
            item = getItem(position);
            nextItem = getItem(position + 1);
        } catch (Exception e) {
            // ignore, it may be null
        }
        // the date is shown unless the next message was sent on the same date
        boolean showDate = nextItem == null || item == null || !TimeUtils.isSameDate(nextItem.getTime(), item.getTime());
        holder.bind(position, item, showDate, playPic);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage item = getItem(position);
        return item != null ? item.getType() : -1;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        bindHolder(holder, position, false);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked. A playPic of true lets the picture holder keep its
        // right-side image instead of reloading it.
        if (payloads.size() > 0) {
            Object o = payloads.get(0);
            if (o instanceof String && TextUtils.equals((String) o, "PAYLOAD_PLAY_PIC_URL")) {
                bindHolder(holder, position, true);
                return;
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    public abstract static class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            // This runs before the subclass's own field initializers, so view fields set in
            // initViews must not have initializers or they would be reset.
            initViews(itemView);
        }

        public abstract void initViews(View view);

        public abstract void bind(int position, ChatMessage chatMessage, boolean isShowDate, boolean playPic);
    }
}
