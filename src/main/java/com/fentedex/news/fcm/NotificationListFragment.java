/*
 * Shows a list of notifications. On view creation it wraps the layout in a state layout with
 * loading, empty and error states, sets up a RecyclerView with NotificationListAdapter, and calls
 * loadData. loadData pulls notification messages from ApiService and maps each record to a
 * NotificationInfo. It passes the batch to NotificationSaver, or calls NotificationListLoader
 * directly when the batch is empty; the Rx emitter is handed over to them, and any list emitted on
 * it is displayed. A separate query counts the stored notifications and trims them when there are
 * more than 60.
 */
package com.fentedex.news.fcm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.NotificationListAdapter;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.NotificationBean;
import com.fentedex.news.data.NotificationDao;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.push.NotificationListLoader;
import app.push.NotificationPermissionHelper;
import app.push.NotificationSaver;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import app.util.TaskExecutor;
import app.offline.select.AppUtils;
import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.core.news.ui.state.core.AdapterHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import app.chat.helper.AppHelper;

public class NotificationListFragment extends Fragment {
    /**
     * Set in onCreateView. Its loadLayout is the fragment's root view and switches between the
     * loading, empty, error and content states.
     */
    public AdapterHelper statusLayout;
    public NotificationListAdapter adapter;
    /**
     * Holds the rows of the latest load. It is cleared at the start of every loadData and refilled
     * by the consumer before being copied into the adapter.
     */
    public List<NotificationBean> notifications = new ArrayList<>();
    /**
     * Holds the list-load subscription so that onDestroyView can cancel it before the views it
     * updates are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public NotificationListFragment() {
    }

    /**
     * Type of the loader passed to NotificationSaver. It declares no methods, so calling
     * loadNotifications needs a cast to NotificationListLoader.
     */
    public interface Presenter {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 reloads only if system notifications are now enabled, and in that case
        // also turns the in-app switch on. Code 998 reloads only when the in-app switch is already
        // on. Any other code does nothing.
        if (requestCode == 999 &&
                NotificationPermissionHelper.isNotificationEnabled(getContext())) {
            AppHelper.setNotificationOn(true);
            loadData();
        } else if (requestCode == 998 &&
                AppHelper.isNotificationOn()) {
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending load but leaves the container usable, so a recreated view
        // can add new subscriptions to it.
        disposables.clear();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated layout is wrapped by the state layout, and the wrapper is returned as the
        // root instead of this view.
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);

        StateLayoutBuilder.StateViewBuilder stateViewBuilder = new StateLayoutBuilder.StateViewBuilder();
        stateViewBuilder.callbacks.add(new LoadingPlaceholder());
        stateViewBuilder.callbacks.add(new RetryCallback(0, R.string.no_related_content, 0));
        // The error text is chosen once, when the view is created: withdraw_error3 if the network
        // is connected at that moment, check_connection_try otherwise. A later reload does not
        // choose it again.
        stateViewBuilder.callbacks.add(new WithdrawErrorCallback(AppUtils.isNetworkConnected(AppContext.context)
                ? R.string.withdraw_error3 : R.string.check_connection_try));

        // The loading state shows first, until loadData switches to another state.
        stateViewBuilder.defaultCallback = LoadingPlaceholder.class;

        // A click on a state view runs loadData again through reload.
        statusLayout = stateViewBuilder.build()
                .register(view, new CommentItem.ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        reload(NotificationListFragment.this);
                    }
                });

        return statusLayout.loadLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // setup recyclerview
        final RecyclerView rv = view.findViewById(R.id.rv_notification_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(layoutManager);

        // The adapter must be assigned before loadData runs, because the load's consumer writes
        // into adapter.notifications.
        adapter = new NotificationListAdapter(getActivity(), this);
        rv.setAdapter(adapter);

        // load data
        loadData();

    }

    /**
     * Shows loading and then starts two independent chains: the network load that feeds the list,
     * and the cleanup of stored rows. It changes the state layout directly, so it is called from
     * the main thread.
     */
    @SuppressLint("CheckResult")
    public final void loadData() {
        statusLayout.loadLayout.showState(LoadingPlaceholder.class);
        notifications.clear();

        // The same DAO is given to the loader and to the cleanup chain.
        final NotificationDao dao = DBManager.getInstance(AppContext.context).notificationDao();

        disposables.add(Observable.create(emitter -> {

            // The network subscription below never emits on this emitter itself. The emitter goes
            // to the loader, and through it to the saver, so whatever they emit reaches the
            // consumer.
            final Presenter loader = new NotificationListLoader(this, dao, emitter);

            // setDisposable ties the inner request to the outer chain. Disposing the outer
            // subscription in onDestroyView therefore also cancels the request.
            emitter.setDisposable(ApiClient.createApi(ApiService.class).pullNotificationMessage()
                    .compose(NewsUtils::applyIoSchedulers)
                    .doOnNext(response -> {
                        // Any bizCode other than 10000 switches to the error view. The response's
                        // data still goes on to flatMap.
                        if (response.bizCode != 10000) {
                            statusLayout.loadLayout.post(() -> statusLayout.loadLayout.showState(WithdrawErrorCallback.class));
                        }
                    })
                    .flatMap(response -> Observable.fromIterable(response.data))
                    .map(pullData -> {
                        // Each pulled record becomes one NotificationInfo. source stays null, and
                        // specialCoverageId, priority and detail go into extraParam1, extraParam2
                        // and extraParam3.
                        NotificationInfo info = new NotificationInfo();
                        info.type = pullData.type;
                        info.targetUrl = pullData.url;
                        info.imageUrl = pullData.picUrl;
                        info.title = pullData.title;
                        info.content = pullData.message;
                        info.source = null;
                        info.duration = pullData.duration;
                        info.publisherName = pullData.postSource;
                        info.timestamp = pullData.pushTime;
                        info.extraParam1 = pullData.specialCoverageId;
                        info.extraParam2 = pullData.priority;
                        info.extraParam3 = pullData.detail;
                        return info;
                    })
                    .toList()
                    .subscribe((infos, error) -> {
                        // toList gathers all records into one list. A non-empty batch goes to
                        // NotificationSaver on TaskExecutor together with the loader; an empty
                        // batch calls loadNotifications on the loader directly.
                        if (error == null) {
                            if (infos.size() > 0) {
                                TaskExecutor.getInstance().execute(new NotificationSaver(this, loader, infos));
                            } else {
                                ((NotificationListLoader) loader).loadNotifications();
                            }
                        } else {
                            // A request or mapping failure shows the error view in place of the
                            // list, on the main thread (this runs on the io scheduler).
                            statusLayout.loadLayout.post(() -> statusLayout.loadLayout.showState(WithdrawErrorCallback.class));
                        }
                    }));
        })
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Each emission is cast to a List of NotificationBean. An empty list shows
                        // the no-related-content state.
                        List notificationBeans = (List) o;
                        if (notificationBeans.isEmpty()) {
                            statusLayout.loadLayout.showState(RetryCallback.class);
                        } else {
                            // -1 marks the permission hint, -2 the trailing placeholder
                            if (((NotificationBean) notificationBeans.get(notificationBeans.size() - 1)).type != -1) {
                                NotificationBean placeHolder = new NotificationBean<>();
                                placeHolder.type = -2;
                                notificationBeans.add(placeHolder);
                            }
                            statusLayout.showSuccess();
                            // Rows are appended to the fragment list, which was cleared at load
                            // start. They then replace the adapter's contents, followed by a full
                            // refresh.
                            notifications.addAll(notificationBeans);
                            if (notifications != null) {
                                adapter.notifications.clear();
                                adapter.notifications.addAll(notifications);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));

        // delete old
        Observable.create(emitter -> {
            // The row count is read off the main thread, and this chain runs independently of the
            // list load.
            emitter.onNext(dao.getCount());
            emitter.onComplete();
        })
                .compose(NewsUtils::applyIoSchedulers)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        int count = (Integer) o;
                        // Only more than 60 rows triggers deleteOffset30: a count of 61 calls it,
                        // while 60 leaves the table as it is.
                        if (count > 60) {
                            DBManager.getInstance(AppContext.context)
                                    .notificationDao()
                                    .deleteOffset30();
                        }
                    }
                });
    }

    /**
     * Static entry point used by the state layout's click listener; it reruns loadData on the
     * given fragment.
     */
    public static void reload(NotificationListFragment frag) {
        frag.loadData();
    }

    /**
     * Inserts a type -1 bean at index 0 when system notifications are disabled or the in-app
     * switch is off. If both are on, the list is unchanged. The list passed in must be mutable.
     */
    public static void addPermissionHint(NotificationListFragment frag, List noti) {
        if (!NotificationPermissionHelper.isNotificationEnabled(AppContext.context)
                || !AppHelper.isNotificationOn()) {
            NotificationBean permission = new NotificationBean<>();
            permission.type = -1;
            noti.add(0, permission);
        }
    }

}
