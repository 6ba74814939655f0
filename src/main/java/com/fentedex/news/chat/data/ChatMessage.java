/*
 * Stores one chat message as a Room row, with the sender and receiver embedded as from_ and to_
 * prefixed columns and a unique index on messageId. It also serves as the list item for a
 * RecyclerView adapter. The nested DiffCallback treats rows with the same localId as the same item
 * and compares their contents with equals. When only a type 2 message's content changes, the
 * callback returns a payload so the picture can be rebound on its own instead of redrawing the
 * whole row.
 */
package com.fentedex.news.chat.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.transsnet.news.more.ngblog.R;

import java.util.Objects;

import app.context.AppContext;

@Entity(indices = {@Index(value = {"messageId"}, unique = true)})
public class ChatMessage {

    // Payload returned by DiffCallback.getChangePayload when a type 2 message's content differs
    // between the old and new item.
    public static final String PAYLOAD_PLAY_PIC_URL="PAYLOAD_PLAY_PIC_URL";

    @PrimaryKey(autoGenerate = true)
    public long localId;

    public long messageId;

    public long time; //timestamp
    public String content;
    public int type;
    public int status;
    public boolean sendByMe;

    // Room stores these fields as from_userId, from_nickname and from_avatar;
    // Conversation.createFromMessage reads those column names directly.
    @Embedded(prefix = "from_")
    public UserInfo userInfo;
    // Stored as to_userId, to_nickname and to_avatar; the message queries match on to_userId for
    // messages sent by me.
    @Embedded(prefix = "to_")
    public UserInfo toUserInfo;

    // Not persisted, so rows loaded from the database carry 0 here unless a caller sets it;
    // Conversation.createFromMessage copies it into the conversation.
    @Ignore
    public int unreadCount;

    public ChatMessage() {
    }

    // Marked @Ignore so Room builds rows through the no-arg constructor; this one leaves localId,
    // messageId, time and status at 0.
    @Ignore
    public ChatMessage(UserInfo userInfo, UserInfo toUserInfo, String content, int type, boolean sendByMe) {
        this.userInfo = userInfo;
        this.toUserInfo = toUserInfo;
        this.content = content;
        this.type = type;
        this.sendByMe = sendByMe;
    }

    // Maps type 1 to "text" and type 2 to "pic"; any other type returns null.
    public String actionParam() {
        switch (type) {
            case 1:
                return "text";
            case 2:
                return "pic";
        }
        return null;
    }

    public long getLocalId() {
        return localId;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @return if message is sent by cur user
     */
    public boolean isSendByMe() {
        return sendByMe;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getToUserInfo() {
        return toUserInfo;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * @return conversation user, may be from, may be to
     */
    public UserInfo getConversationUser() {
        if (isSendByMe()) {
            return toUserInfo;
        }
        return userInfo;
    }

    // Type 2 messages show the image label string instead of their raw content; other types show
    // content as is.
    public String getDes() {
        if (type == 2) {
            return AppContext.context.getString(R.string.msg_type_image);
        }
        return content;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSendByMe(boolean sendByMe) {
        this.sendByMe = sendByMe;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setToUserInfo(UserInfo toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, including the unpersisted unreadCount.
        return Objects.hash(localId, messageId, time, content, type, status, sendByMe, userInfo, toUserInfo, unreadCount);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares the exact class, so a subclass instance never equals a ChatMessage.
        if (obj == null || obj.getClass() != ChatMessage.class) {
            return false;
        }
        ChatMessage cur = (ChatMessage) obj;
        return (localId == cur.localId
                && messageId == cur.messageId
                && time == cur.time
                && type == cur.type
                && status == cur.status
                && sendByMe == cur.sendByMe
                && unreadCount == cur.unreadCount
                && Objects.equals(content, cur.content)
                && Objects.equals(userInfo, cur.userInfo)
                && Objects.equals(toUserInfo, cur.toUserInfo));
    }

    public static class DiffCallback extends DiffUtil.ItemCallback<ChatMessage> {
        @Override
        public boolean areItemsTheSame(@NonNull ChatMessage oldItem, @NonNull ChatMessage newItem) {
            // Identity rests on localId alone, so a message built with the constructor keeps
            // localId 0 until it is stored or set.
            return oldItem.localId == newItem.localId;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChatMessage oldItem, @NonNull ChatMessage newItem) {
            // Any field difference, including unreadCount or embedded user details, marks the row
            // as changed.
            return oldItem.equals(newItem);
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ChatMessage oldItem, @NonNull ChatMessage newItem) {
            // DiffUtil calls this only for same-item pairs whose contents differ; an old type 2
            // with content "a.jpg" and a new one with "b.jpg" yield the payload, while other
            // changes fall through to the default null, meaning a full rebind.
            if (oldItem.type==2
                    && !TextUtils.equals(oldItem.content,newItem.content)){
                return PAYLOAD_PLAY_PIC_URL;
            }

            return super.getChangePayload(oldItem, newItem);
        }
    }
}
