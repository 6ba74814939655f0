/*
 * Shows follow-topic channel tabs and swaps in one child fragment per selected channel, inside a
 * state layout that supplies loading and error placeholders. Tabs come first from a JSON list
 * cached in preferences and filtered by minVersion. A remote config request keyed by language is
 * then sent, and its consumers receive this fragment back. setTabs installs a FollowTabAdapter
 * over the shared channels list. Selecting a tab reports the click, hides every cached child and
 * shows or adds the one for that channel. The topic-following count is refreshed on resume, and
 * RxBus subscriptions live from onResume to onPause.
 */
package com.fentedex.news.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.country.CountryManager
import event.BooleanEvent
import app.identity.NewsUtils
import net.jalvovia.ApiClient
import app.report.Report
import app.util.CachePrefs
import app.util.RxBus
import app.ads.FollowLabelCache
import app.news.pager.FollowRecommendErrorConsumer
import app.news.pager.FollowRecommendLoginConsumer
import app.news.pager.FollowRecommendMyFollowingClick
import app.news.pager.FollowRecommendRefreshConsumer
import app.news.pager.FollowRecommendSuccessConsumer
import app.news.pager.IgnoreErrorConsumer
import app.message.FollowLabelEvent
import app.core.news.ui.loadstate.base.CommentItem.ViewClickListener
import app.core.news.ui.state.core.AdapterHelper
import app.core.news.ui.state.core.StateLayoutBuilder
import app.ui.placeholder.LoadingPlaceholder
import app.ui.placeholder.NetworkErrorState
import app.ui.placeholder.RefreshErrorState
import app.ui.placeholder.WithdrawErrorState
import com.fentedex.common.data.FollowLabelData
import com.fentedex.news.activity.MainActivity
import com.fentedex.news.adapter.FollowTabAdapter
import com.fentedex.news.base.NewsBaseFragment
import com.fentedex.news.data.ChannelData
import com.fentedex.news.network.ApiService
import com.google.android.material.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject
/**
 * Looks up ids through requireView, so these properties throw if read before onCreateView returns
 * or after the view is destroyed; every read does a fresh lookup.
 */
private fun <T : View> FollowRecommendFragment.find(id: Int): T = requireView().findViewById<T>(id)
private val FollowRecommendFragment.topics_following get() = find<View>(com.transsnet.news.more.ngblog.R.id.topics_following)
private val FollowRecommendFragment.topics_num get() = find<android.widget.TextView>(com.transsnet.news.more.ngblog.R.id.topics_num)
private val FollowRecommendFragment.topics_text get() = find<android.widget.TextView>(com.transsnet.news.more.ngblog.R.id.topics_text)
private val FollowRecommendFragment.tabLayout get() = find<androidx.recyclerview.widget.RecyclerView>(com.transsnet.news.more.ngblog.R.id.tabLayout)

class FollowRecommendFragment : NewsBaseFragment() {
    @JvmField
    var stateLayout: AdapterHelper<*>? = null
    // One list instance is kept and refilled by setTabs, so every FollowTabAdapter created there
    // reads the same list.
    val channels: ArrayList<ChannelData> = ArrayList<ChannelData>()
    var fragmentType: String? = null
    private var subscriptions: CompositeDisposable? = null

    var rankingTopicsFragment: RankingTopicsFragment? = null
    private var animator: Animator? = null

    @JvmField
    var requestingConfig: Boolean = false
    @JvmField
    var minVersion: Int = 1

    // Maps channelId to its child fragment through weak references; an entry whose fragment has
    // been collected is treated as missing and is rebuilt on the next selection.
    val fragmentCache: HashMap<String, WeakReference<Fragment>> = HashMap<String, WeakReference<Fragment>>()
    // Handles a tab selection in four steps: it reports the click, hides every live cached child,
    // then shows, re-adds or creates the fragment for the chosen channel, all in one transaction.
    private val channelSelectListener = object : FollowTabAdapter.OnTabSelectListener {
        override fun onTabSelected(index: Int, t: ChannelData) {
            val report = Report.Builder()
            report.channelId = t.channelId
            report.action = "button_click"
            report.refer = "channel_topic"
            NewsUtils.reportNewsEvent(report.build())

            val fragmentManager: FragmentManager = childFragmentManager
            val beginTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            //hide all
            for (entry in fragmentCache.entries) {
                val fragment = entry.value.get()
                if (fragment != null) {
                    beginTransaction.hide(fragment)
                }
            }
            //show need, add if need
            var needShowFragment: Fragment? = null
            val fragmentWeakReference = fragmentCache[t.channelId]
            if (fragmentWeakReference != null) {
                needShowFragment = fragmentWeakReference.get()
            }
            if (needShowFragment == null) {
                // A channelId of "popular_on_more", in any letter case, gets a
                // RankingTopicsFragment, which is also kept in rankingTopicsFragment for
                // setUserVisibleHint. Every other channel gets a FollowTopicsFragment; both
                // receive the channel under "CHANNELDATA".
                if ("popular_on_more".equals(t.channelId, ignoreCase = true)) {
                    val fragment = RankingTopicsFragment()

                    val data = Bundle()
                    data.putParcelable("CHANNELDATA", t)
                    fragment.arguments = data
                    rankingTopicsFragment = fragment
                    fragmentCache.put(t.channelId, WeakReference(fragment))
                    // R here is the imported material library R, so container is resolved from
                    // that library's ids.
                    beginTransaction.add(R.id.container, fragment)
                } else {
                    val fragment = FollowTopicsFragment()

                    val bundle = Bundle()
                    bundle.putParcelable("CHANNELDATA", t)
                    fragment.arguments = bundle
                    fragmentCache.put(t.channelId, WeakReference(fragment))
                    beginTransaction.add(R.id.container, fragment)
                }
            } else if (needShowFragment.isAdded) {
                beginTransaction.show(needShowFragment)
            } else {
                beginTransaction.add(R.id.container, needShowFragment)
            }
            // The commit goes ahead even after state has been saved, so this switch can be lost if
            // the host is later restored.
            beginTransaction.commitAllowingStateLoss()
        }
    }

    @SuppressLint("CheckResult")
    fun loadFollowTabs() {
        // The preference key is used exactly as spelled here; any code that writes this cache must
        // use the same string.
        val spString: String = CachePrefs.getNewsPrefs().getString("FOLLOW_TABS_CAHCE", "")!!
        var loadFromNetworkFallback = true
        if (spString.isNotEmpty()) {
            val list: ArrayList<ChannelData> =
                Gson().fromJson(spString, ChannelListTypeToken().type)
            if (list.isNotEmpty()) {
                val iterator: MutableIterator<ChannelData> = list.iterator()
                while (iterator.hasNext()) {
                    // Drops cached channels newer than minVersion; with minVersion 1, channels of
                    // versions 1 and 2 leave only the version 1 channel.
                    if (iterator.next().version > minVersion) {
                        iterator.remove()
                    }
                }
                setTabs(list)
                // The flag stays true only when nothing usable came from the cache (an empty
                // string or an empty list); both consumers receive it.
                loadFromNetworkFallback = false
            }
        }
        // Stops a second config request from starting while this flag is true; this method sets
        // the flag and never clears it.
        if (!requestingConfig) {
            requestingConfig = true
            val array = JSONArray()
            // The key includes the saved language, so each language reads its own channel-version
            // config; the same key is handed to the success consumer.
            val key = "topic_channels_version_" + CountryManager.getSavedLanguage()
            val obj: JSONObject = JSONObject()
            obj.put("appId", "common")
            obj.put("namespace", "application")
            obj.put("operId", CountryManager.getCountryId())
            obj.put("configKey", key)
            array.put(obj)
            ApiClient.createApi(ApiService::class.java)
                .getCommonConfigObsevable(array.toString())
                .compose { upstream ->
                    NewsUtils.applyIoMainSchedulers(upstream)
                }.subscribe(
                    FollowRecommendSuccessConsumer(
                        this,
                        key,
                        loadFromNetworkFallback
                    ),
                    FollowRecommendErrorConsumer(this, loadFromNetworkFallback)
                )
        }
    }

    fun updateFollowingCount() {
        val followCache: Iterable<FollowLabelData> = FollowLabelCache.getFollowCache()
        val list = ArrayList<Any>()
        for (followLabelData in followCache) {
            // Only follows of type "SpCoverage" or "Tag" are counted. A count of 0 hides the row,
            // 1 shows "1" with the singular string, and 3 shows "3" with the plural string.
            if ("SpCoverage" == followLabelData.followType || "Tag" == followLabelData.followType) {
                list.add(followLabelData)
            }
        }
        if (list.size == 0) {
            topics_following.visibility = View.GONE
        } else if (list.size == 1) {
            topics_num.text = "1"
            topics_text.text =
                getString(com.transsnet.news.more.ngblog.R.string.topic_following)
            topics_following.visibility = View.VISIBLE
        } else {
            topics_num.text = list.size.toString()
            topics_text.text =
                getString(com.transsnet.news.more.ngblog.R.string.topics_following)
            topics_following.visibility = View.VISIBLE
        }
    }

    fun setTabs(list: List<ChannelData>) {
        // Returns without changes when the fragment is detached, so the previous tabs stay in
        // place.
        if (context == null) {
            return
        }

        // The state layout helper is released before the new tabs are installed.
        stateLayout?.release()
        channels.clear()
        channels.addAll(list)
        tabLayout?.adapter = FollowTabAdapter(
            channels,
            channelSelectListener
        )
    }

    fun getAnimator(): Animator? {
        return animator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The empty Bundle is passed instead of savedInstanceState.
        super.onCreate(Bundle())
        if (arguments != null) {
            // Reads the title that newInstance stored under "type".
            fragmentType = arguments!!.getString("type")
            val flag: Boolean = "Explore" == fragmentType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(com.transsnet.news.more.ngblog.R.layout.fragment_follow_recommend, container, false)
        val stateViewBuilder = StateLayoutBuilder.StateViewBuilder()
        val loadingPlaceholder = LoadingPlaceholder()
        stateViewBuilder.placeholders.add(loadingPlaceholder)
        val errorState = RefreshErrorState(
            0,
            com.transsnet.news.more.ngblog.R.string.no_related_try_again,
            0
        )
        stateViewBuilder.placeholders.add(errorState)
        val withdrawErrorState = WithdrawErrorState()
        stateViewBuilder.placeholders.add(withdrawErrorState)
        val networkErrorState = NetworkErrorState()
        stateViewBuilder.placeholders.add(networkErrorState)
        stateViewBuilder.loadingPlaceholderClass = LoadingPlaceholder::class.java
        val stateBuilder = stateViewBuilder.build()
        // Wraps the inflated view in the state layout. A click on its placeholder shows the
        // loading placeholder and reloads the tabs.
        stateLayout = stateBuilder.attach(view, object : ViewClickListener {
            override fun onClick(v: View) {
                // stateLayout is read when the click happens, because the field is only assigned
                // after attach returns.
                val helper = stateLayout
                if (helper != null) {
                    helper.layout.showPlaceholder(LoadingPlaceholder::class.java)
                }
                loadFollowTabs()
            }
        })

        // The wrapper layout becomes the fragment's root view, so requireView in find searches
        // from it.
        return stateLayout?.layout
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment is shown again, the tab list scrolls back to the first tab and the
            // tabs are reloaded from the cache and the config request.
            tabLayout.scrollToPosition(0)
            loadFollowTabs()
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposes the subscriptions made in onResume, so bus events reach this fragment only
        // while it is resumed.
        RxBus.disposeResource(subscriptions)
    }

    override fun onResume() {
        super.onResume()
        updateFollowingCount()
        // A new CompositeDisposable is created on each resume, because the previous one was
        // disposed in onPause.
        subscriptions = CompositeDisposable()
        subscriptions?.addAll(
            RxBus.Holder.INSTANCE.toObservable(
                FollowLabelEvent::class.java
            ).compose { upstream -> NewsUtils.applySchedulers(upstream) }
                .subscribe(FollowRecommendLoginConsumer(this)),
            RxBus.Holder.INSTANCE.toObservable(
                BooleanEvent::class.java
            ).compose { upstream -> NewsUtils.applySchedulers(upstream) }
                .subscribe(
                    FollowRecommendRefreshConsumer(this),
                    IgnoreErrorConsumer.INSTANCE
                )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because find needs requireView to return the
        // finished view.
        topics_following.setOnClickListener(FollowRecommendMyFollowingClick(this))
        updateFollowingCount()
        loadFollowTabs()
    }

    fun setAnimator(animator: Animator?) {
        this.animator = animator
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Does nothing until a "popular_on_more" tab has created the ranking fragment.
            rankingTopicsFragment?.refreshIfVisibleAndStale()
            if (activity is MainActivity) {
                (activity as MainActivity).setNewsTabRefresh(false)
            }
        }
    }

    companion object {
        /**
         * Stores the title under "type", which onCreate reads into fragmentType.
         */
        @JvmStatic
        fun newInstance(title: String): FollowRecommendFragment {
            val fragment = FollowRecommendFragment()
            val bundle = Bundle()
            bundle.putString("type", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    class ChannelListTypeToken : TypeToken<ArrayList<ChannelData>>()
}
