/*
 * Binds a text message into one of two mirrored halves of its row: the right half, with a send
 * status, for messages sent by me, and the left half for received ones. The content and a time of
 * day fill the half that is shown, and a date line appears under the caller's rule. Status 1 shows
 * a spinner and status 2 a failure icon, whose tap marks the message as sending and sends it
 * again.
 */
package com.fentedex.news.chat.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.news.chat.adapter.ChatAdapter;
import com.fentedex.news.chat.data.ChatMessage;
import com.transsnet.news.more.ngblog.R;

import app.util2.TextFormatter;
import app.util2.TimeUtils;
import app.chat.helper.AppHelper;

public class TextChatViewHolder extends ChatAdapter.ChatViewHolder {
    public ViewGroup leftContainer;
    public ViewGroup rightContainer;

    public TextView leftContentText;
    public TextView rightContentText;

    public TextView leftTimeText;
    public TextView rightTimeText;
    public TextView dateText;

    public AppCompatImageView sendFailedView;
    public ProgressBar progressBar;

    public TextChatViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        leftContainer = itemView.findViewById(R.id.left_container);
        rightContainer = itemView.findViewById(R.id.right_container);

        leftContentText = itemView.findViewById(R.id.left_tv_content);
        rightContentText = itemView.findViewById(R.id.right_tv_content);

        leftTimeText = itemView.findViewById(R.id.left_tv_time);
        rightTimeText = itemView.findViewById(R.id.right_tv_time);
        dateText = itemView.findViewById(R.id.tv_date);

        sendFailedView = itemView.findViewById(R.id.iv_send_failed);
        progressBar = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.progress_bar);
    }

    @Override
    public void bind(int position, ChatMessage chatMessage, boolean isShowDate, boolean isReplay) {
        if (chatMessage != null) {
            if (chatMessage.isSendByMe()) {
                leftContainer.setVisibility(View.GONE);
                rightContainer.setVisibility(View.VISIBLE);

                rightContentText.setText(chatMessage.getContent());
                rightTimeText.setText(TextFormatter.formatTimeAmPm(chatMessage.getTime()));

                // Only messages sent by me update the status views.
                updateStatus(chatMessage);
            } else {
                leftContainer.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.GONE);

                leftContentText.setText(chatMessage.getContent());
                leftTimeText.setText(TextFormatter.formatTimeAmPm(chatMessage.getTime()));
            }
            dateText.setText(TextFormatter.formatDateOnly(chatMessage.getTime()));
            // Shown only when the caller asks and the time is above zero; for example, isShowDate
            // true with time 0 gives GONE.
            dateText.setVisibility(isShowDate && chatMessage.getTime() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called from bind for my own messages, and again from the retry tap below.
     */
    public final void updateStatus(@NonNull final ChatMessage message) {
        // 1: sending, 2: send failed
        switch (message.getStatus()) {
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                sendFailedView.setVisibility(View.GONE);
                break;

            case 2:
                progressBar.setVisibility(View.GONE);
                sendFailedView.setVisibility(View.VISIBLE);
                // The tap sets status 1 and reruns this method, so the spinner replaces the icon
                // before AppHelper sends the message. isRapidClick filters out repeated taps.
                sendFailedView.setOnClickListener(v -> {
                    if (!TimeUtils.isRapidClick()) {
                        message.setStatus(1);
                        updateStatus(message);

                        AppHelper.sendMessageAsync(message);
                    }
                });
                break;

            // Any status other than 1 or 2 hides both views.
            default:
                progressBar.setVisibility(View.GONE);
                sendFailedView.setVisibility(View.GONE);
                break;
        }
    }
}
