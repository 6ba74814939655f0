/*
 * Binds a picture message into one of two mirrored halves of its row: the right half, with a send
 * status, for messages sent by me, and the left half for received ones. The content string is
 * handed to ImageUtil as the image source, and an empty one shows the default drawable. When
 * isReplay is true, as with ChatAdapter's play-pic payload, the right picture is not reloaded and
 * keeps what it already shows. A tap on the failure icon marks the message as sending and sends it
 * again.
 */
package com.fentedex.news.chat.adapter.holder;

import android.text.TextUtils;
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
import app.util.ImageUtil;
import app.chat.helper.AppHelper;

public class PicChatViewHolder extends ChatAdapter.ChatViewHolder {
    public ViewGroup leftContainer;
    public ViewGroup rightContainer;

    public AppCompatImageView leftPic;
    public AppCompatImageView rightPic;

    public TextView leftTimeText;
    public TextView rightTimeText;
    public TextView dateText;

    public AppCompatImageView sendFailedView;
    public ProgressBar progressBar;

    public PicChatViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        leftContainer = itemView.findViewById(R.id.left_container);
        rightContainer = itemView.findViewById(R.id.right_container);

        leftPic = itemView.findViewById(R.id.left_pic);
        rightPic = itemView.findViewById(R.id.right_pic);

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

                rightTimeText.setText(TextFormatter.formatTimeAmPm(chatMessage.getTime()));

                if (!TextUtils.isEmpty(chatMessage.getContent())) {
                    // On replay no load starts, so the view keeps its current image; received
                    // pictures on the left are always reloaded.
                    if (!isReplay) {
                        ImageUtil.loadImage(itemView.getContext(), chatMessage.getContent(),
                                rightPic, R.drawable.ic_default, R.drawable.ic_default);
                    }
                } else {
                    // Empty content sets the default drawable even on replay.
                    rightPic.setImageResource(R.drawable.ic_default);
                }

                updateStatus(chatMessage);
            } else {
                leftContainer.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.GONE);
                leftTimeText.setText(TextFormatter.formatTimeAmPm(chatMessage.getTime()));

                if (!TextUtils.isEmpty(chatMessage.getContent())) {
                    ImageUtil.loadImage(itemView.getContext(), chatMessage.getContent(),
                            leftPic, R.drawable.ic_default, R.drawable.ic_default);
                } else {
                    leftPic.setImageResource(R.drawable.ic_default);
                }
            }
            // The date text is set even when hidden. It shows only if the caller asked for it and
            // the time is above zero, so a message with time 0 never gets a date line.
            dateText.setText(TextFormatter.formatDateOnly(chatMessage.getTime()));
            dateText.setVisibility(isShowDate && chatMessage.getTime() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the progress bar and failure icon from the status; the retry tap below calls it again.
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
                // Setting status 1 and rerunning updateStatus swaps the icon for the spinner
                // before the async send starts. isRapidClick drops taps that come too close
                // together.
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
