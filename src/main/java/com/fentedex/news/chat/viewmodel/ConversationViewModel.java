/*
 * Exposes every stored conversation as paged LiveData, loaded 50 rows per page from Room.
 */
package com.fentedex.news.chat.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;

import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.db.ChatDatabase;

import app.context.AppContext;
import app.chat.db.ConversationDaoImpl;
import app.chat.db.ConversationDataSourceFactory;

public class ConversationViewModel extends ViewModel {

    public LiveData<PagedList<Conversation>> conversations;

    public ConversationViewModel() {
        ConversationDaoImpl dao = (ConversationDaoImpl) ChatDatabase.getInstance(AppContext.context).getConversationDao();
        // unreadCount>0 evaluates to 1 or 0, so conversations with unread messages come first,
        // each group newest msg_time first; the query has 0 bound arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Conversation order by unreadCount>0 desc,msg_time desc",
                0);
        ConversationDataSourceFactory dataSourceFactory = new ConversationDataSourceFactory(dao, query);
        conversations = new LivePagedListBuilder<>(dataSourceFactory, 50).build();
    }
}
