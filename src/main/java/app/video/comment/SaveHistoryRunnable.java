/*
 * Saves a watched video as a history row in the database, on whatever thread runs this task.
 */
package app.video.comment;

import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.data.ListVideo;

import app.context.AppContext;

public final class SaveHistoryRunnable implements Runnable {
    public final ListVideo video;

    public SaveHistoryRunnable(ListVideo video) {
        this.video = video;
    }

    @Override
    public final void run() {
        insertHistory(this.video);

    }

    /**
     * The row gets type 1, the video's id, the current time as read time and the video itself.
     * video must be non-null.
     */
    private void insertHistory(ListVideo video) {
        HistoryDao dao = DBManager.getInstance(AppContext.instance).historyDao();
        ListHistory history = new ListHistory();
        history.setType(1);
        history.setHistoryId(video.id);
        history.setReadTime(System.currentTimeMillis());
        history.setVideo(video);
        dao.insert(history);
    }
}
