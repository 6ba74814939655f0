/*
 * Holder for placeholder and unknown-type rows; it looks up no views and binds nothing, so the row
 * keeps the empty layout just as it was inflated.
 */
package com.fentedex.news.chat.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.fentedex.news.chat.adapter.ChatAdapter;
import com.fentedex.news.chat.data.ChatMessage;

public class EmptyChatViewHolder extends ChatAdapter.ChatViewHolder {
    public EmptyChatViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {

    }

    @Override
    public void bind(int position, ChatMessage chatMessage, boolean isShowDate, boolean isReplay) {

    }
}
