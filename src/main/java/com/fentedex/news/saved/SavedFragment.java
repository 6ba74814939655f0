/*
 * Hosts the saved-content list for the signed-in account and shows a login prompt when there is
 * none. Data is fetched through the SavedArticleRepository singleton, and the elements are copied
 * into the adapter's own list. In edit mode, selectedMap maps each selected content id to its
 * content type; single taps, select-all and toggleEditMode keep it and the delete button label in
 * step. Delete sends the map as a JSON array to cancelAllFavourites with a SavedFragmentCallback
 * bound to this fragment, and deleteSelected removes those ids locally, refreshes the adapter and
 * shows a count toast.
 */
package com.fentedex.news.saved;

import android.accounts.Account;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.widget.LoadingView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountChangeListener;
import app.account.AccountHelper;
import app.dialog.CustomToast;
import app.identity.NewsUtils;
import app.network.ResponseListener;
import app.saved.loader.ListResponseCallback;
import app.saved.loader.SavedArticleRepository;
import app.saved.loader.SavedFragmentCallback;
import app.saved.loader.SimpleResponseCallback;
import app.util.RxBus;
import app.util2.TextFormatter;

import io.reactivex.disposables.CompositeDisposable;

public class SavedFragment extends NewsBaseFragment implements View.OnClickListener, SavedAdapter.SelectListener {

    public View rootView;
    public RecyclerView recyclerView;
    public TextView loginButton;
    public ConstraintLayout operationContainer;
    public TextView selectButton;
    public TextView deleteButton;
    public SavedAdapter adapter;
    public LoadingView loadingView;
    public LinearLayout noLoginContainer;

    /**
     * Keyed by content id, so selecting the same id twice keeps one entry; the value is the
     * content type sent in the delete request.
     */
    public HashMap<String, Integer> selectedMap = new HashMap<>();
    /**
     * The fragment's own list, separate from adapter.articles; select-all and deleteSelected read
     * this one.
     */
    public List<ListArticle> articles = new ArrayList<>();

    public CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused if the view is recreated, so the lookups below
        // may find views that already carry state.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_saved, container, false);
        }
        recyclerView = rootView.findViewById(R.id.save_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Decoration itemDecoration = new Decoration(getContext(), NewsUtils.dpToPx(getContext(), 1), 0, 0);
        // Guards against stacking another divider each time onCreateView runs on the reused
        // RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // A new adapter each time means edit mode starts off and the adapter list starts empty
        // until loadData succeeds.
        adapter = new SavedAdapter(this, getActivity(), new ArrayList<>());
        adapter.selectListener = this;
        recyclerView.setAdapter(adapter);

        loadingView = rootView.findViewById(R.id.saved_loading);
        // Tapping the loading or hint view retries the fetch.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        noLoginContainer = rootView.findViewById(R.id.no_login_container);
        loginButton = rootView.findViewById(R.id.regiter_or_login);
        operationContainer = rootView.findViewById(R.id.operation_container);
        selectButton = rootView.findViewById(R.id.save_select);
        deleteButton = rootView.findViewById(R.id.save_delete);
        loginButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        refreshState();

        return rootView;
    }

    /**
     * Returns the new mode and shows the bottom operation bar only while editing. Clearing the map
     * and then calling onSelectionChanged with a null id leaves the map untouched and only resets
     * the delete label.
     */
    public boolean toggleEditMode() {
        adapter.editMode = !adapter.editMode;
        adapter.notifyDataSetChanged();
        boolean result = adapter.editMode;
        if (result) {
            operationContainer.setVisibility(View.VISIBLE);
        } else {
            operationContainer.setVisibility(View.GONE);
        }
        selectedMap.clear();
        onSelectionChanged(false, null, -1);
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions held in disposable.
        RxBus.disposeResource(disposable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only once the view exists, because refreshState touches views.
        if (isVisibleToUser && rootView != null) {
            refreshState();
        }
    }

    /**
     * With no account it shows the login prompt and hides the spinner. With an account it leaves
     * edit mode, if active, without touching selectedMap, and reloads.
     */
    public void refreshState() {
        if (rootView == null) {
            return;
        }
        if (AccountHelper.getInstance().findAccount() == null) {
            noLoginContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadingView.hide();
        } else {
            noLoginContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null && adapter.editMode) {
                adapter.editMode = false;
                adapter.notifyDataSetChanged();
                operationContainer.setVisibility(View.GONE);
            }
            loadData();
        }
    }


    @Override
    public void onSelectionChanged(boolean selected, String contentId, int contentType) {
        // An empty id or a type of -1 skips the map change, so toggleEditMode can call this just
        // to refresh the label. With two ids selected, the label is delete_cnt formatted with 2.
        if (!TextUtils.isEmpty(contentId) && contentType != -1) {
            if (selected) {
                selectedMap.put(contentId, contentType);
            } else {
                selectedMap.remove(contentId);
            }
        }
        if (selectedMap.size() == 0) {
            deleteButton.setText(getResources().getString(R.string.delete));
        } else {
            deleteButton.setText(TextFormatter.getFormattedString(getContext(), R.string.delete_cnt, selectedMap.size()));
        }
    }

    @Override
    public boolean isSelected(String contentId) {
        // Membership is tested by a non-null value, and put always stores a boxed type, so any key
        // that is present counts as selected.
        if (selectedMap.get(contentId) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除所选
     */
    public static void deleteSelected(final SavedFragment savedFragment) {
        // Keeps every article whose id is not selected: for articles a, b, c with b selected,
        // keptArticles is a, c.
        final List<ListArticle> keptArticles = new ArrayList<>();
        Set<String> articleIds = savedFragment.selectedMap.keySet();
        for (ListArticle article : savedFragment.articles) {
            if (articleIds.contains(article.id)) {
                continue;
            }
            keptArticles.add(article);
        }
        // The old list is emptied and replaced; the adapter keeps its own list, which is cleared
        // and refilled with the kept articles.
        savedFragment.articles.clear();
        savedFragment.articles = null;
        savedFragment.articles = keptArticles;
        savedFragment.adapter.editMode = false;
        savedFragment.adapter.notifyDataSetChanged();
        savedFragment.adapter.articles.clear();
        savedFragment.adapter.articles.addAll(savedFragment.articles);
        savedFragment.adapter.notifyDataSetChanged();
        // articleIds is a live key view of selectedMap, so its size must be read here, before
        // toggleEditMode clears the map and the count would read 0.
        CustomToast.makeText(savedFragment.getActivity(), TextFormatter.getFormattedString(savedFragment.getContext(), R.string.cnt_delete_successfully, articleIds.size()), Toast.LENGTH_SHORT).show();
        // toggleEditMode flips editMode, clears selectedMap and resets the delete label.
        savedFragment.toggleEditMode();
        // An emptied list shows the empty hint with a button.
        if (savedFragment.articles.size() == 0) {
            savedFragment.loadingView.showHintWithButton(0, null, true, null);
        }
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        // The repository singleton is created lazily, and the call is stored on repository.call
        // before being enqueued.
        loadingView.showLoading(null);
        if (SavedArticleRepository.instance == null) {
            SavedArticleRepository.instance = new SavedArticleRepository();
        }
        SavedArticleRepository repository = SavedArticleRepository.instance;
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The repository listener passes an untyped result, which is cast back to the
                // article list.
                List<ListArticle> data = (List<ListArticle>) result;
                loadingView.hide();
                if (data.size() > 0) {
                    // The fragment keeps the returned list itself, while the adapter gets the same
                    // elements copied into its own list.
                    articles = data;
                    adapter.articles.clear();
                    adapter.articles.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    loadingView.showHintWithButton(0, null, true, null);
                }
            }

            @Override
            public void onFailure() {
                // On failure a hint replaces the spinner, and tapping it calls loadData again.
                loadingView.showHint(0, null, null);
            }
        };
        (repository.call = repository.api.getFavoriteContents()).enqueue(new ListResponseCallback(repository, listener));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_select:
                // selectAll makes every rebound row checked, and filling selectedMap makes
                // isSelected agree, so the listener override in onBindItem keeps them checked.
                adapter.selectAll = true;
                adapter.notifyDataSetChanged();
                for (ListArticle article : articles) {
                    selectedMap.put(article.id, article.contentType);
                }
                deleteButton.setText(TextFormatter.getFormattedString(getContext(), R.string.delete_cnt, selectedMap.size()));
                break;
            case R.id.save_delete:
                // With nothing selected, only a toast is shown and no request is sent.
                if (selectedMap.size() == 0) {
                    CustomToast.showNormalToast(getActivity(), getString(R.string.no_content_selected), Toast.LENGTH_SHORT).show();
                } else {
                    // Builds one object per selected id, such as contentId "a1" with contentType
                    // 6, in HashMap iteration order.
                    int i = 0;
                    Iterator<String> key = selectedMap.keySet().iterator();
                    JSONArray values = new JSONArray();
                    while (key.hasNext()) {
                        String s = key.next();
                        try {
                            JSONObject object = new JSONObject();
                            object.put("contentId", s);
                            object.put("contentType", selectedMap.get(s));
                            values.put(i, object);
                        } catch (JSONException e) {
                        }
                        i++;
                    }
                    if (SavedArticleRepository.instance == null) {
                        SavedArticleRepository.instance = new SavedArticleRepository();
                    }
                    SavedArticleRepository repository = SavedArticleRepository.instance;
                    String json = values.toString();
                    // The callback is given this fragment.
                    SavedFragmentCallback callback = new SavedFragmentCallback(this);
                    repository.api.cancelAllFavourites(json).enqueue(new SimpleResponseCallback(repository, callback));
                }
                break;
            case R.id.regiter_or_login:
                AccountHelper.getInstance().requireLogin(getActivity(), new AccountChangeListener() {
                    @Override
                    public void onLoginChanged(Account account, boolean login) {
                        // Only a non-null account shows the list and loads it; a null account
                        // leaves the login prompt in place.
                        if (account != null) {
                            noLoginContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadData();
                        }
                    }
                });
                break;
        }
    }
}
