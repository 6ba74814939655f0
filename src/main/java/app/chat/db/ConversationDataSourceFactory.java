/*
 * Supplies the paging library with ConversationDataSource instances over one stored query, using
 * the DAO's database.
 */
package app.chat.db;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.fentedex.news.chat.data.Conversation;

public class ConversationDataSourceFactory extends DataSource.Factory<Integer, Conversation> {

  public final ConversationDaoImpl conversationDaoImpl;
  public final RoomSQLiteQuery query;

  public ConversationDataSourceFactory(
      ConversationDaoImpl conversationDaoImpl,
      RoomSQLiteQuery query) {
    this.conversationDaoImpl = conversationDaoImpl;
    this.query = query;
  }

  /**
   * Each call makes a new source that watches the Conversation table and does not run in a
   * transaction.
   */
  @Override public DataSource create() {
    return new ConversationDataSource(this, conversationDaoImpl.database,
        query, false, "Conversation");
  }
}
