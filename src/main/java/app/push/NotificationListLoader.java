/*
 * Loads stored notifications from the DAO and wraps each row in a NotificationBean for the list
 * fragment. The fragment then adds its permission hint, and the result goes to one RxJava emitter.
 * NotificationSaver calls loadNotifications after it inserts rows, so the emitted list includes
 * them.
 */
package app.push;

import com.fentedex.news.data.ListNotification;
import com.fentedex.news.data.NotificationBean;
import com.fentedex.news.data.NotificationDao;
import com.fentedex.news.fcm.NotificationListFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationListLoader implements NotificationListFragment.Presenter {

    public final NotificationListFragment fragment;

    public final NotificationDao dao;
    public final io.reactivex.ObservableEmitter emitter;

    public NotificationListLoader(final NotificationListFragment fragment, final NotificationDao dao, io.reactivex.ObservableEmitter emitter) {
        this.fragment = fragment;
        this.dao = dao;
        this.emitter = emitter;
    }

    public void loadNotifications() {
        List<ListNotification> data = dao.getData();
        List<NotificationBean> relList = new ArrayList<>();
        // A null or empty result still emits a list, holding only what addPermissionHint adds.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                NotificationBean notificationBean = new NotificationBean<>();
                // The row's type is copied onto the bean, and the row itself is kept as its data.
                notificationBean.type = data.get(i).getType();
                notificationBean.data = data.get(i);
                relList.add(notificationBean);
            }

        }
        NotificationListFragment.addPermissionHint(fragment, relList);
        emitter.onNext(relList);
        // onComplete follows the single onNext, so this emitter is finished after one load.
        emitter.onComplete();
    }

}
