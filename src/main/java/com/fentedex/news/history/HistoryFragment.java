/*
 * Shows the read-history list from the local history table and supports an edit mode in which rows
 * are checked and then deleted as a batch. The first query runs when the view is built, and later
 * pages come from the footer's load-more pull. The parent activity switches the adapter's edit
 * flag and operationContainer's visibility. This fragment keeps checkedItems in step with the
 * adapter through the selection callbacks. Database reads, the trim and the delete run inside
 * RxJava Observables composed with the NewsUtils scheduler helpers, and loaded rows are appended
 * to historyItems followed by notifyDataSetChanged.
 */
package com.fentedex.news.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListHistory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.dialog.CustomToast;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import app.history.HistoryLoadObserver;
import app.history.DeleteObserver;
import app.util2.TextFormatter;
import app.identity.NewsUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class HistoryFragment extends NewsBaseFragment implements View.OnClickListener, HistoryAdapter.SelectionListener, OnLoadMoreListener {

    public TextView selectButton;
    public TextView deleteButton;
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;
    public AdapterHelper stateManager;
    public SmartRefreshLayout refreshLayout;
    public ConstraintLayout operationContainer;

    /**
     * Rows the user has checked for deletion. Select-all clears and refills it, and the activity's
     * edit toggle clears it. Membership is tested with List.contains, so it relies on ListHistory
     * equality.
     */
    public List<ListHistory> checkedItems = new ArrayList<>();
    /**
     * Rows loaded so far; its size is passed to getData in onLoadMore as the starting point of the
     * next page.
     */
    public List<ListHistory> historyItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    public final void loadHistory() {
        historyItems.clear();
        HistoryDao dao = DBManager.getInstance(AppContext.AppContext).historyDao();

        Observable.create(e -> {
            e.onNext(dao.getData(0, 50));
            e.onComplete();
        }).compose(NewsUtils::applyIoMainSchedulers).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                List<ListHistory> list = (List<ListHistory>) o;
                // An empty result switches to the RetryCallback state, which onCreateView
                // registered with the no-related-content text, instead of the list.
                if (list.isEmpty()) {
                    stateManager.loadLayout.showCallback(RetryCallback.class);
                } else {
                    stateManager.showSuccess();
                    historyItems.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // This count query is independent of the list query above, so nothing orders the trim
        // against reading the first page, and its result never touches the views.
        Observable.create(e -> {
            e.onNext(dao.getCount());
            e.onComplete();
        }).compose(NewsUtils::applyIoSchedulers).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Integer count = (Integer) o;
                // Keep the history table from growing past 500 entries
                if (count > 500) {
                    DBManager.getInstance(AppContext.AppContext).historyDao().deleteOffset500();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is wrapped by the state layout, and the wrapper loadLayout is
        // returned as the fragment's root, so onViewCreated finds its views inside that wrapper.
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        // Registers three states: the loading placeholder, the empty-result retry view and the
        // withdraw error. Loading is shown first until loadHistory either calls showSuccess or
        // shows the retry view.
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.states.add(new LoadingPlaceholder());
        builder.states.add(new RetryCallback(0, R.string.no_related_content, 0));
        builder.states.add(new WithdrawErrorCallback());
        builder.defaultState = LoadingPlaceholder.class;
        stateManager = builder.build()
                .register(view, new CommentItem.ViewClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        return stateManager.loadLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.save_recycler);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off and only the footer is used. Auto load-more is also off, so
        // onLoadMore runs only when the user pulls the footer.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setRefreshFooter(new LoadMoreFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HistoryAdapter(this, getActivity(), historyItems);
        adapter.selectionListener = this;
        recyclerView.setAdapter(adapter);

        operationContainer = (ConstraintLayout) view.findViewById(R.id.operation_container);
        selectButton = (TextView) view.findViewById(R.id.save_select);
        deleteButton = (TextView) view.findViewById(R.id.save_delete);
        deleteButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter was created just above, so this branch always runs: it resets the edit and
        // select-all flags, hides the delete bar and starts the first load.
        if (adapter != null) {
            adapter.editMode = false;
            adapter.selectAll = false;
            operationContainer.setVisibility(View.GONE);
            loadHistory();
        }
    }

    @Override
    public void onSelectionChanged(boolean selected, ListHistory history) {
        if (selected) {
            checkedItems.add(history);
        } else {
            checkedItems.remove(history);
        }
        updateDeleteText();
    }

    @Override
    public boolean isSelected(ListHistory history) {
        return checkedItems.contains(history);
    }

    /**
     * With nothing checked the label is the plain delete text; otherwise the count is formatted
     * in, so 3 checked rows pass 3 to R.string.delete_cnt.
     */
    public final void updateDeleteText() {
        if (checkedItems.size() == 0) {
            deleteButton.setText(getResources().getString(R.string.delete));
        } else {
            deleteButton.setText(TextFormatter.getFormattedString(getContext(), R.string.delete_cnt, checkedItems.size()));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        HistoryDao dao = DBManager.getInstance(AppContext.AppContext).historyDao();

        Observable.<List>create(e -> {
            e.onNext(dao.getData(historyItems.size(), 20));
            e.onComplete();
        }).compose(NewsUtils::applyIoMainSchedulers).subscribe(new HistoryLoadObserver(this));
    }


    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_delete:
                if (checkedItems.isEmpty()) {
                    CustomToast.showNormalToast(getContext(), AppContext.AppContext.getString(R.string.no_content_selected), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The selection is copied into an array before the async call, so the delete
                    // uses a snapshot that later taps cannot change.
                    ListHistory[] historys = checkedItems.toArray(new ListHistory[checkedItems.size()]);
                    Observable.<Integer>create(e -> {
                        e.onNext(DBManager.getInstance(AppContext.AppContext).historyDao().delete(historys));
                        e.onComplete();
                    }).compose(NewsUtils::applyIoMainSchedulers).subscribe(new DeleteObserver(this));
                }
                break;
            case R.id.save_select:
                // Select-all sets the adapter flag, marks every loaded row as checked and replaces
                // checkedItems with all loaded rows. Rows that have not yet been paged in are not
                // selected.
                adapter.selectAll = true;
                adapter.notifyDataSetChanged();
                for (ListHistory history : historyItems) {
                    history.checked = true;
                }
                checkedItems.clear();
                checkedItems.addAll(historyItems);
                updateDeleteText();
                break;
            default:
                break;
        }

    }
}
