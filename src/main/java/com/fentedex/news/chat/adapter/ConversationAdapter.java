/*
 * Shows a paged list of conversations, one row each with the avatar, the name, the latest
 * message's time and text, and a dot for unread messages. Each bind first resets every view to a
 * default and only then fills it from the conversation. That way a recycled row never keeps
 * another row's values, and a not-yet-loaded item stays blank. A tap opens the chat and clears the
 * unread state of that item.
 */
package com.fentedex.news.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.chat.ChatActivity;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import app.util2.TextFormatter;
import app.util.ImageUtil;

public class ConversationAdapter extends PagedListAdapter<Conversation, ConversationAdapter.ViewHolder> {

    public ConversationAdapter() {
        super(new Conversation.DiffCallback());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Conversation conversation = getItem(position);
        holder.avatar.setImageResource(R.drawable.ic_follow_default);
        holder.redPoint.setVisibility(View.GONE);
        holder.nameText.setText("");
        holder.timeText.setText("");
        holder.contentText.setText("");

        if (conversation != null){
            ImageUtil.loadImage(holder.itemView.getContext(),
                    conversation.getAvatar(), holder.avatar, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            holder.nameText.setText(conversation.getName());

            // Without a latest message, the time and preview keep the empty text set above.
            if (conversation.getMessage() != null) {
                holder.timeText.setText(TextFormatter.formatSmartTime(conversation.getMessage().getTime()));
                holder.contentText.setText(conversation.getMessage().getDes());
            }
            // Any count above zero shows the dot, and zero or a negative count hides it.
            holder.redPoint.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        }

        // The listener is set even for a null item, where onItemClick does nothing, and it keeps
        // the conversation from this bind.
        holder.itemView.setOnClickListener(v -> holder.onItemClick(conversation, v));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public AppCompatImageView redPoint;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_icon);
            redPoint = itemView.findViewById(R.id.view_red_point);
            nameText = itemView.findViewById(R.id.tv_user_name);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
        }

        /**
         * Opens the chat by the latest message's conversation user when both are present, and
         * otherwise by the conversation id.
         */
        public void onItemClick(Conversation conversation, View view){
            if (conversation != null) {
                if (conversation.getMessage() != null && conversation.getMessage().getConversationUser() != null) {
                    ChatActivity.startChatWithUser(itemView.getContext(), conversation.getMessage().getConversationUser());
                } else {
                    ChatActivity.startChat(itemView.getContext(), conversation.getConversationId());
                }

                // Zeroes the count on the in-memory item and hides the dot at once, so a later
                // bind of the same object shows no dot.
                conversation.setUnreadCount(0);
                redPoint.setVisibility(View.GONE);
            }
        }
    }
}
