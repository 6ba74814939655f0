/*
 * Each create call returns a new ChatMessageDataSource over the DAO's database with the stored
 * query, run outside a transaction and watching the ChatMessage table.
 */
package app.chat.db;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.fentedex.news.chat.data.ChatMessage;

public class ChatMessageDataSourceFactory extends DataSource.Factory<Integer, ChatMessage> {

    public final ChatMessageDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ChatMessageDataSourceFactory(ChatMessageDaoImpl dao, RoomSQLiteQuery query) {
        super();
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource create() {
        return new ChatMessageDataSource(this, this.dao.__db, query,
                false, "ChatMessage");
    }
}
