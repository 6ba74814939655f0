/*
 * Search screen where the edit box feeds the view model's query stream, and pressing search opens
 * the result page and records the query in history. The view model's result list is shown in a
 * recycler view. On create, recent searches are loaded from the view model, and hot searches are
 * fetched and handed to it. A relaunch with new text reuses the running screen through
 * onNewIntent, and a flag limits the input report to once until such a relaunch.
 */
package com.fentedex.news.search.ui

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Fade
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView

import com.fentedex.news.search.adapter.SearchAdapter
import com.fentedex.news.search.data.SearchAutoComplete
import com.fentedex.news.search.net.SearchApiService
import com.fentedex.news.search.viewmodel.SearchViewModel
import com.fentedex.news.widget.FollowListRecyclerView
import com.transsnet.news.more.ngblog.R

import app.report.Report
import app.resource.id.ResourceIds
import app.search.history.addTextHistory
import app.search.hot.HotSearchDoOnNext
import app.search.hot.HotSearchOnError
import app.search.hot.HotSearchOnNext
import app.util.RxUtils
import net.jalvovia.ApiClient

class SearchActivity : AppCompatActivity(), TextWatcher {
    object SearchLauncher {
        @JvmStatic
        fun start(context: Activity, searchText: String?) {
            // REORDER_TO_FRONT brings an existing instance forward, so the new text arrives
            // through onNewIntent rather than onCreate.
            val intent = Intent(context, SearchActivity::class.java).putExtra("searchText", searchText)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // Scene transition options are built only on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context
                    .startActivity(
                        intent,
                        ActivityOptions.makeSceneTransitionAnimation(context).toBundle()
                    )
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Set after an input report is sent, or while code sets the text. afterTextChanged reports
     * only while it is false.
     */
    private var inputTracked: Boolean = false;

    private val viewModelFactoryGetter = ViewModelFactoryGetter(this)
    private val viewModelStoreGetter = ViewModelStoreGetter(this)
    /**
     * The store and factory getters run on the first read of viewModel, not while the activity
     * object is being built.
     */
    private val viewModelLazy = ViewModelLazy(SearchViewModel::class, viewModelStoreGetter, viewModelFactoryGetter)
    val viewModel: SearchViewModel get() = viewModelLazy.value

    private val searchAdapter = SearchAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content transitions must be requested before setContentView, so this step comes
            // first.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.returnTransition = Fade(Fade.OUT).apply {
                duration = 100L
            }
            window.enterTransition = Fade(Fade.IN).apply {
                duration = 200L
                excludeTarget(android.R.id.statusBarBackground, true)
                excludeTarget(android.R.id.navigationBarBackground, true)
                interpolator = FastOutSlowInInterpolator()
            }
        }
        setContentView(R.layout.activity_search)
        findViewById<EditText>(ResourceIds.et_search).requestFocus()

        // On first launch, searchText has value
        intent.getStringExtra("searchText")?.let { query ->
            findViewById<EditText>(ResourceIds.et_search).setText(query)
            // Selecting the whole prefilled query lets the first keystroke replace it.
            findViewById<EditText>(ResourceIds.et_search).setSelection(0, query.length)
        }
        // Added after the prefill, so the initial text neither sends an input report nor reaches
        // the query stream.
        findViewById<EditText>(ResourceIds.et_search).addTextChangedListener(this)
        findViewById<EditText>(ResourceIds.et_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Text made only of whitespace trims to empty and is ignored.
                v.text.toString().trim().apply {
                    if (this.isNotEmpty()) {
                        // press search on keyboard
                        val builder = Report.Builder()
                        builder.action = "button_click"
                        builder.refer = "search"
                        RxUtils.enqueue(builder.build())

                        // Start search result page
                        SearchResultActivity.start(this@SearchActivity, this)
                        addTextHistory(SearchAutoComplete(this))
                    }
                }
            }

            // Returning true consumes every editor action, including non-search actions and
            // ignored empty queries.
            return@setOnEditorActionListener true
        }
        findViewById<AppCompatImageView>(ResourceIds.btn_back).setOnClickListener(SearchClickListener(0, this))
        findViewById<ImageView>(ResourceIds.clear_text).setOnClickListener(SearchClickListener(1, this))
        val recyclerView: RecyclerView = findViewById(ResourceIds.ry_recommend)
        recyclerView.adapter = searchAdapter

        // This first access to viewModel creates it through the lazy.
        viewModel.loadRecentSearches()
        // The subscription is kept in the view model's disposables, and results reach the view
        // model through HotSearchOnNext.
        viewModel.disposables.add(
            ApiClient.createApi(SearchApiService::class.java)
                .searchHot()
                .compose { RxUtils.applyIoMainSchedulers(it) }
                .doOnNext(HotSearchDoOnNext.INSTANCE)
                .subscribe(HotSearchOnNext(viewModel), HotSearchOnError.INSTANCE)
        )

        // A null or empty list hides the recycler. Otherwise the recycler is shown and a fresh
        // copy is submitted, so the adapter gets a new list instance each time.
        viewModel.results.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                findViewById<FollowListRecyclerView>(ResourceIds.ry_recommend).visibility = View.GONE
            } else {
                findViewById<FollowListRecyclerView>(ResourceIds.ry_recommend).visibility = View.VISIBLE
                searchAdapter.submitList(ArrayList(it))
            }
        })
    }

    /**
     * inputTracked is raised while the new text is set, so afterTextChanged sends no input report
     * for it. It is then lowered, so the next typing by the user reports once.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val searchText = intent?.getStringExtra("searchText")
        if (searchText != null) {
            findViewById<EditText>(ResourceIds.et_search).requestFocus()
            inputTracked = true
            findViewById<EditText>(ResourceIds.et_search).setText(searchText)
            findViewById<EditText>(ResourceIds.et_search).setSelection(0, searchText.length)
        }
        inputTracked = false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * For empty text, the view model is unpaused and republishes before the empty query is pushed.
     * Non-empty text shows the clear button and sends at most one input report.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            val query = s.toString()
            with(viewModel) {
                if (query.isEmpty()) {
                    paused = false
                    publishResults()
                }
                querySubject.onNext(query)
            }
            if (query.isEmpty()) {
                findViewById<ImageView>(ResourceIds.clear_text).visibility = View.GONE
            } else {
                findViewById<ImageView>(ResourceIds.clear_text).visibility = View.VISIBLE
                if (!inputTracked) {
                    val builder = Report.Builder()
                    builder.action = "input"
                    builder.refer = "search_bar"
                    RxUtils.enqueue(builder.build())
                }
                // The flag stays true after the text is emptied, so clearing and retyping sends no
                // second report.
                inputTracked = true
            }
        }
    }
}
