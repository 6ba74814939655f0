/*
 * Keeps one Room row per chat partner, keyed by that partner's user id, with the latest message
 * embedded as msg_ prefixed columns. createFromMessage builds a row from a given message. It then
 * queries the ChatMessage table through the generated DAO's database handle for the newest stored
 * message with the same partner. It keeps whichever of the two messages is newer. Because the
 * query runs synchronously and blocks on database I/O, callers must invoke it off the main thread.
 * Equality and the nested DiffCallback let a paged conversation list update only the rows that
 * changed.
 */
package com.fentedex.news.chat.data;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fentedex.news.db.ChatDatabase;

import java.util.Objects;

import app.context.AppContext;
import app.chat.db.ChatMessageDao;
import app.chat.db.ChatMessageDaoImpl;

@Entity
public class Conversation {

    @NonNull
    @PrimaryKey
    public String conversationId; //for conversation user is the key

    public String name;
    public String avatar;
    public int unreadCount;

    /**
     * The ChatMessage fields become msg_ columns; ConversationViewModel sorts on msg_time.
     */
    @Embedded(prefix = "msg_")
    public ChatMessage message;

    /**
     * Returns null when the message, its conversation user or that user's id is missing or empty,
     * so callers must check the result.
     */
    public static Conversation createFromMessage(ChatMessage message){
        if (message==null || message.getConversationUser()==null
                || TextUtils.isEmpty(message.getConversationUser().getUserId())){
            return null;
        }
        Conversation conversation=new Conversation();
        conversation.setConversationId(message.getConversationUser().getUserId());
        conversation.setName(message.getConversationUser().getNickname());
        conversation.setAvatar(message.getConversationUser().getAvatar());
        // Copied from the message's unpersisted count; the stored message loaded below does not
        // change it.
        conversation.setUnreadCount(message.getUnreadCount());
        // latest stored message of this conversation
        ChatMessageDao dao = ChatDatabase.getInstance(AppContext.context).getChatMessageDao();
        String conversationId = conversation.getConversationId();
        ChatMessageDaoImpl daoImpl = (ChatMessageDaoImpl) dao;
        // Selects messages received from the partner, or sent by me to the partner, newest time
        // first, limited to one row; both placeholders are bound to the same id, matching
        // ChatViewModel's filter.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from ChatMessage where (from_userId=? and sendByMe<>1) or (to_userId=? and sendByMe=1) order by time desc limit 1",
                2);
        if (conversationId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, conversationId);
        }
        if (conversationId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, conversationId);
        }
        // Room's guard against running a blocking query inside a suspending transaction.
        daoImpl.__db.assertNotSuspendingTransaction();
        // Opens the cursor directly, with false for no cursor copy and null for no cancellation
        // signal.
        Cursor cursor = DBUtil.query(daoImpl.__db, query, false, null);
        ChatMessage realMsg;
        try {
            // Resolves each column index once; a renamed or missing column throws here instead of
            // reading wrong data.
            int localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int sendByMeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sendByMe");
            int fromUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_userId");
            int fromNicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_nickname");
            int fromAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_avatar");
            int toUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to_userId");
            int toNicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to_nickname");
            int toAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to_avatar");
            // An empty result leaves realMsg null, so the passed-in message is used.
            if (cursor.moveToFirst()) {
                UserInfo fromInfo;
                // An embedded user is rebuilt only when at least one of its three columns is
                // non-null; otherwise it stays null.
                if (cursor.isNull(fromUserIdIndex) && cursor.isNull(fromNicknameIndex)
                        && cursor.isNull(fromAvatarIndex)) {
                    fromInfo = null;
                } else {
                    fromInfo = new UserInfo();
                    fromInfo.setUserId(cursor.getString(fromUserIdIndex));
                    fromInfo.setNickname(cursor.getString(fromNicknameIndex));
                    fromInfo.setAvatar(cursor.getString(fromAvatarIndex));
                }
                UserInfo toInfo;
                if (cursor.isNull(toUserIdIndex) && cursor.isNull(toNicknameIndex)
                        && cursor.isNull(toAvatarIndex)) {
                    toInfo = null;
                } else {
                    toInfo = new UserInfo();
                    toInfo.setUserId(cursor.getString(toUserIdIndex));
                    toInfo.setNickname(cursor.getString(toNicknameIndex));
                    toInfo.setAvatar(cursor.getString(toAvatarIndex));
                }
                // unreadCount is not a column, so the loaded message keeps 0 there.
                realMsg = new ChatMessage();
                realMsg.setLocalId(cursor.getLong(localIdIndex));
                realMsg.setMessageId(cursor.getLong(messageIdIndex));
                realMsg.setTime(cursor.getLong(timeIndex));
                realMsg.setContent(cursor.getString(contentIndex));
                realMsg.setType(cursor.getInt(typeIndex));
                realMsg.setStatus(cursor.getInt(statusIndex));
                realMsg.setSendByMe(cursor.getInt(sendByMeIndex) != 0);
                realMsg.setUserInfo(fromInfo);
                realMsg.setToUserInfo(toInfo);
            } else {
                realMsg = null;
            }
        } finally {
            // Runs even if a column lookup throws, closing the cursor and releasing the query back
            // to Room's pool.
            cursor.close();
            query.release();
        }
        // Strictly newer wins: a stored time of 1000 against a given 900 keeps the stored row,
        // while equal times keep the passed-in message.
        if (realMsg != null && realMsg.getTime() > message.getTime()) {
            conversation.setMessage(realMsg);
        } else {
            conversation.setMessage(message);
        }
        return conversation;
    }

    @NonNull
    public String getConversationId() {
        return conversationId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public void setConversationId(@NonNull String conversationId) {
        this.conversationId = conversationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
    }

    @Override
    public int hashCode() {
        return Objects.hash(conversationId, name, avatar, unreadCount, message);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != Conversation.class) {
            return false;
        }
        Conversation cur = (Conversation) obj;
        // conversationId is @NonNull, so it is compared directly; the other fields tolerate null.
        return unreadCount == cur.unreadCount &&
                this.conversationId.equals(cur.conversationId) &&
                Objects.equals(name, cur.name) &&
                Objects.equals(avatar, cur.avatar) &&
                Objects.equals(message, cur.message);
    }

    public static class DiffCallback extends DiffUtil.ItemCallback<Conversation> {

        @Override
        public boolean areItemsTheSame(@NonNull Conversation oldItem, @NonNull Conversation newItem) {
            // Rows are the same item when they share a partner id, so a new latest message updates
            // the row in place.
            return TextUtils.equals(oldItem.conversationId, newItem.conversationId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Conversation oldItem, @NonNull Conversation newItem) {
            // Contents differ whenever the name, avatar, unread count or any embedded message
            // field changes.
            return oldItem.equals(newItem);
        }
    }
}
