/*
 * Holds the paging state and the loaded articles for a live list, and serves an adapter with a
 * count and a bounds-checked item lookup. The static handleError takes the presenter as an
 * argument. It picks an error page or a toast, depending on whether any articles are loaded, and
 * then settles the view with one of two calls.
 */
package com.fentedex.news.lorvazo.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.contract.LorvaZoListContract;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.lorvazo.view.LorvaZoListView;

public class LorvaZoListPresenter extends LorvaZoListContract.Presenter {
    public int pageIndex = 0;

    public List<ListArticle> articles = new ArrayList<>();
    /**
     * Paging starts from the literal token "first" and index 0. Both fields are public, so other
     * code advances them.
     */
    public String pageToken = "first";

    public RecyclerView.Adapter adapter;
    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public ListArticle getItem(int position){
        // With three articles, position 3 returns null rather than throwing.
        if(position < getItemCount()){
            return articles.get(position);
        }
        return null;
    }

    // Shows an error page while the list is empty, otherwise a toast
    public static void handleError(LorvaZoListPresenter presenter, Throwable e, boolean loadInitialPageFailed) {
        LorvaZoListView view = presenter.getView();
        // With no view attached, the error is dropped and no view call is made.
        if (view == null) {
            return;
        }
        if (presenter.articles.isEmpty()) {
            // For example, an empty list with a ConnectException shows NetworkErrorState, and any
            // other error type shows WithdrawErrorState.
            if (e instanceof ConnectException) {
                view.showTab(NetworkErrorState.class);
            } else {
                view.showTab(WithdrawErrorState.class);
            }
        } else {
            if (e instanceof ConnectException) {
                view.showToast(AppContext.context.getString(R.string.no_connect));
            } else {
                view.showToast(AppContext.context.getString(R.string.time_out));
            }
        }
        // This runs after the error is shown, in both branches.
        if (loadInitialPageFailed) {
            view.showList();
        } else {
            view.showRefreshSuccess();
        }
    }
}
