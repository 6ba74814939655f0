/*
 * Exposes, as paged LiveData, the messages exchanged with one user, read from Room through a data
 * source factory over a hand-built query. The nested Factory is the way to create it through
 * ViewModelProvider, because the constructor needs the user id.
 */
package com.fentedex.news.chat.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.db.ChatDatabase;

import app.context.AppContext;
import app.chat.db.ChatMessageDaoImpl;
import app.chat.db.ChatMessageDataSourceFactory;

public class ChatViewModel extends ViewModel {

    public LiveData<PagedList<ChatMessage>> messages;

    public ChatViewModel(String userID){
        ChatMessageDaoImpl dao = (ChatMessageDaoImpl) ChatDatabase.getInstance(AppContext.context).getChatMessageDao();
        // The filter matches Conversation's latest-message query; the sort puts my own messages
        // with time 0 first, because that boolean evaluates to 1 for them, then orders by newest
        // time, with localId and messageId breaking ties.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from ChatMessage where (from_userId=? and sendByMe<>1) or (to_userId=? and sendByMe=1) order by (time=0 and sendByMe=1) desc,time desc,localId desc,messageId desc",
                2);
        if (userID == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userID);
        }
        if (userID == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, userID);
        }
        ChatMessageDataSourceFactory dataSourceFactory = new ChatMessageDataSourceFactory(dao, query);
        // Loads 50 rows per page; the LiveData emits once observed.
        messages = new LivePagedListBuilder<>(dataSourceFactory, 50).build();
    }

    public static class Factory implements ViewModelProvider.Factory {
        public String userID;

        public Factory(String userID){
            this.userID = userID;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always returns a ChatViewModel, so the cast is unchecked.
            return (T) new ChatViewModel(userID);
        }
    }
}
