package app.chat.inbox;

import androidx.lifecycle.MutableLiveData;

import com.fentedex.news.chat.data.InboxUnRead;

import java.util.List;

/**
 * Holds the unread counts of the inbox ("chat", "notification", ...) for the message tab badge.
 */
public class InboxUnreadManager {
    public static final InboxUnreadManager instance = new InboxUnreadManager();

    public final MutableLiveData<List<InboxUnRead>> unreadLiveData = new MutableLiveData<List<InboxUnRead>>();

    public static InboxUnreadManager getInstance() {
        return instance;
    }
}
