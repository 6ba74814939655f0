/*
 * Shows one video's detail page as a list: the video id and two flags come from the fragment
 * arguments, a state layout wraps the view, and loadVideoData asks for the video detail and
 * related videos through a fresh LoadState. When both answers arrive, the listener picks the
 * no-connectivity, withdrawn or success screen. On success it fills the adapter with two header
 * rows, then either special rows, the returned list or an empty-placeholder row. It then resets
 * the loader and starts the comment requests. RxBus post and comment events restart the comment
 * requests, and the host activity, which must implement OnFragmentInteractionListener, is told
 * when a video has loaded.
 */
package com.fentedex.news.video.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.report.ReportBuilder
import app.util.RxBus
import app.identity.NewsUtils
import app.message.CommentEvent
import app.message.PostEvent
import app.ui.emptystate.NoConnectivityCallback
import app.ui.emptystate.RetryCallback
import app.ui.emptystate.WithdrawErrorCallback
import app.offline.select.AppUtils
import app.video.comment.CommentListCallback as VideoCommentsListener
import app.content.loader.CommentListCallback
import app.content.loader.LoadListener
import app.content.loader.LoadState
import app.content.loader.PostInfoCallback
import app.content.loader.VideoDetailCallback
import app.content.loader.VideoListCallback
import app.content.loader.model.LabelItem
import app.content.loader.model.ListItem
import app.content.loader.model.VideoItem
import app.content.loader.model.ViewType
import app.ui.placeholder.LoadingPlaceholder
import app.core.news.ui.state.core.AdapterHelper
import app.core.news.ui.state.core.StateLayoutBuilder.StateViewBuilder
import app.core.news.ui.loadstate.base.CommentItem.ViewClickListener
import com.fentedex.news.data.ListVideo
import com.fentedex.news.videodetail.VideoDetailAdapter
import com.fentedex.news.widget.CommentBottomView
import com.transsnet.news.more.ngblog.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch

class VideoDetailFragment : Fragment() {

    private lateinit var videoId: String
    /**
     * Set only once a detail load succeeds; loadComments reads video.topicId, so it needs this
     * assigned first, which is why the CommentEvent handler checks isInitialized.
     */
    private lateinit var video: ListVideo
    var showComments: Boolean = false
    /**
     * One-shot flag: cleared after the input is shown so a later retry or reload does not reopen
     * the comment input.
     */
    private var openCommentInput: Boolean = false

    private var listener: OnFragmentInteractionListener? = null

    private var layoutManager: LinearLayoutManager? = null
    var adapter: VideoDetailAdapter? = null
    /**
     * Cleared and handed to a new adapter on each successful load; both scroll methods search this
     * list for the comment section.
     */
    private val items = ArrayList<ListItem<*>>()
    val adapterData: ArrayList<ListItem<*>> get() = items
    var videoHeader: VideoItem? = null
    /**
     * Built in onCreateView; its layout is the fragment's root view and switches between the
     * loading, retry, withdrawn, no-connectivity and content screens.
     */
    private var stateView: AdapterHelper<*>? = null
    private val disposables = CompositeDisposable()

    /**
     * Attaching to a host that does not implement OnFragmentInteractionListener throws, so a wrong
     * host fails at once rather than on first callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() +
                        " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis throws when the arguments bundle is missing or has no "VIDEO" string; the two
        // boolean reads below can only throw when the bundle itself is null.
        videoId = arguments?.getString("VIDEO") ?: throw NullPointerException()
        showComments = arguments?.getBoolean("COMMENT", false) ?: throw NullPointerException()
        openCommentInput = arguments?.getBoolean("OPEN_COMMENT_INPUT", false) ?: throw NullPointerException()
    }

    /**
     * Loading is the default screen; a click on the state layout shows loading again and restarts
     * loadVideoData, which is how a retry works.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_video_detail_fragment, container, false)
        val builder = StateViewBuilder()
        builder.callbacks.add(LoadingPlaceholder())
        builder.callbacks.add(RetryCallback(0, R.string.no_related_content, 0))
        builder.callbacks.add(WithdrawErrorCallback())
        builder.callbacks.add(NoConnectivityCallback())
        builder.defaultCallback = LoadingPlaceholder::class.java
        stateView = builder.build()
            .register(view, object : ViewClickListener {
                override fun onClick(view: View?) {
                    stateView?.layout?.showCallback(LoadingPlaceholder::class.java)
                    loadVideoData()
                }
            })
        // Returns the state layout wrapping the inflated view, not the inflated view itself.
        return stateView!!.layout
    }

    /**
     * Cached views belong to the destroyed view, so the cache must be emptied; clear() rather than
     * dispose() leaves the CompositeDisposable usable when onViewCreated subscribes again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
        disposables.clear()
    }

    /**
     * Beyond the per-view cleanup, also disposes the shared disposables and the current adapter's
     * own subscription, if an adapter was made.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        RxBus.disposeResource(disposables)
        adapter?.apply {
            RxBus.disposeIfActive(disposable)
        }
    }

    /**
     * Order matters: the layout manager is looked up before the load starts, and the bus
     * subscriptions added here are cleared again in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = findCachedView(R.id.recyclerView) as RecyclerView?
        if (recyclerView != null) {
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
        }

        loadVideoData()
        System.currentTimeMillis()
        val postDisposable = RxBus.Holder.instance.observe(PostEvent::class.java).subscribe({
            val builder = ReportBuilder()
            builder.itemId = video.id
            builder.sourceType = "1"
            builder.action = "action_comment"
            builder.refer = "video_detail"
            NewsUtils.reportNewsEvent(builder.build())
            loadComments()
        }, ErrorIgnoringConsumer)

        // Comment events that arrive before a video has loaded are ignored, because loadComments
        // needs video.topicId.
        val commentDisposable = RxBus.Holder.instance.observe(CommentEvent::class.java)
            .subscribe { if (this::video.isInitialized) loadComments() }
        disposables.addAll(postDisposable, commentDisposable)
    }

    fun loadVideoData() {
        // Each load gets a fresh LoadState: its latches count down once, so a page opened later
        // (or a retry) would otherwise finish on the first answer with the last page's data.
        LoadState.instance = LoadState()
        val loader = LoadState.instance
        // Receives the video detail as first and the related list as second, with adTypes
        // alongside; onComplete and onPartialLoad do nothing.
        val callback = object : LoadListener<Any?, Any?> {
            override fun onComplete() {}
            override fun onPartialLoad(p: Any?, t: Any?) {}
            override fun onLoadFinished(first: Any?, second: Any?, adTypes: List<Int>?) {
                val video = first as ListVideo?
                @Suppress("UNCHECKED_CAST")
                val comments = second as List<ListItem<*>>?
                if (AppUtils.isFragmentActive(this@VideoDetailFragment)) {
                    // Connectivity is checked first, so being offline when the answer arrives
                    // shows the no-connectivity screen even if a video came back; a null video
                    // means the withdrawn screen.
                    if (!AppUtils.isNetworkConnected(AppContext.context)) {
                        stateView!!.layout.showCallback(NoConnectivityCallback::class.java)
                    } else if (video == null) {
                        stateView!!.layout.showCallback(WithdrawErrorCallback::class.java)
                    } else {
                        stateView!!.showSuccess()
                        this@VideoDetailFragment.video = video
                        // The host resets its page to 0 before it receives the new video.
                        listener?.onPageReset(0)
                        listener?.onVideoLoaded(video)
                        // Set when a -7 or -8 row is inserted; it stops the list or placeholder
                        // rows from being added below the headers.
                        var contentReady = false

                        if (openCommentInput) {
                            if (activity is VideoDetailActivity) {
                                val commentBottomView = (activity as VideoDetailActivity)
                                    .findCachedView(R.id.comment_bottom) as CommentBottomView?
                                commentBottomView?.showCommentInput()
                            }
                            openCommentInput = false
                        }
                        // A fresh adapter over an emptied list means a retry rebuilds the rows
                        // instead of appending to the old ones.
                        items.clear()
                        adapter = VideoDetailAdapter(activity, items, video)
                        val recyclerView = findCachedView(R.id.recyclerView) as RecyclerView?
                        if (recyclerView != null) {
                            recyclerView.adapter = adapter
                            recyclerView.itemAnimator = null
                            layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        }

                        if (video.videoUrl != null) {
                            adapter?.postId = video.topicId
                        }
                        // Shadows the field: these two header rows go to positions 0 and 1, so
                        // every later row is inserted at index 2.
                        val items = ArrayList<ListItem<Any>>(2)
                        items.apply {
                            add(ListItem<Any>().apply {
                                viewType = 0
                                // Publisher fields are copied as assigned here; with no publisher
                                // they keep LabelItem's defaults.
                                data = LabelItem().apply {
                                    id = video.title
                                    val publisher = video.publisher
                                    if (publisher != null) {
                                        followed = publisher.isVip
                                        count = publisher.role
                                        followType = publisher.logo
                                        name = publisher.name
                                        logo = publisher.authorId
                                    }
                                    timestamp = video.postTime
                                }
                            })
                            add(ListItem<Any>().apply {
                                viewType = 1
                                val header = VideoItem()
                                videoHeader = header
                                header.video = video
                                data = header
                            })
                        }

                        adapter?.items?.addAll(0, items)

                        // Types -7 and -8 get their own row in place of the comment list
                        if (adapterTypesPresent(adTypes)) {
                            @Suppress("UNCHECKED_CAST")
                            for (number in adTypes as List<Number>) {
                                val type = number.toInt()
                                if (type != -7 && type != -8) {
                                    continue
                                }
                                val item = ListItem<Any>()
                                item.viewType = 7
                                val viewType = ViewType()
                                item.data = viewType
                                viewType.type = type
                                adapter?.items?.add(2, item)
                                adapter?.notifyItemInserted(2)
                                contentReady = true
                            }
                        }

                        if (!contentReady) {
                            // A non-empty list goes in as one range at 2; a null or empty one gets
                            // a single viewType 7 row with type -1 instead.
                            if (comments != null && comments.size > 0) {
                                adapter?.items?.addAll(2, comments)
                                adapter?.notifyItemRangeInserted(2, comments.size)
                            } else {
                                val item = ListItem<Any>()
                                item.viewType = 7
                                val viewType = ViewType()
                                item.data = viewType
                                viewType.type = -1
                                adapter?.items?.add(2, item)
                                adapter?.notifyItemInserted(2)
                            }
                        }

                        // Must run before loadComments: the new latch of 2 matches the two comment
                        // requests it enqueues, and clearing the detail results stops them mixing
                        // into the comment stage.
                        loader.run {
                            commentLatch = null
                            commentLatch = CountDownLatch(2)
                            this.video = null
                            videoItems.clear()
                            errorCodes.clear()
                        }
                        loadComments()
                    }
                }
            }
        }

        // Both requests share this loader and the same listener, which is how their results reach
        // one onLoadFinished call.
        loader.run {
            videoDetailCall = apiService.getVideoDetail(videoId)
            videoDetailCall!!.enqueue(VideoDetailCallback(this, callback))

            videoListCall = apiService.getRelatedVideos(videoId)
            videoListCall!!.enqueue(VideoListCallback(this, callback))
        }
    }

    /**
     * True for any non-null list; its contents are checked in the loop.
     */
    private fun adapterTypesPresent(adTypes: List<*>?): Boolean = adTypes != null

    /**
     * Reuses the current LoadState, creating one only if none exists, and sends nothing when the
     * video has no topicId; both requests report to the same comment listener.
     */
    private fun loadComments() {
        if (LoadState.instance == null) {
            LoadState.instance = LoadState()
        }
        val loader = LoadState.instance
        val commentsListener = VideoCommentsListener(this, loader)
        val topicId = video.topicId
        if (topicId != null) {
            loader.run {
                commentListCall = apiService.getHotComments(topicId)
                commentListCall!!.enqueue(CommentListCallback(this, commentsListener))

                postInfoCall = apiService.getAllComments(topicId, null, null, "3")
                postInfoCall!!.enqueue(PostInfoCallback(this, commentsListener))
            }
        }
    }

    /**
     * Giving subscribe an error consumer keeps stream errors away from RxJava's global error
     * handler, which rethrows by default; here they are dropped and that subscription ends.
     */
    private object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // ignore
        }
    }

    // Scrolls to the first comment row or to the "no comments" placeholder
    private fun scrollToCommentList() {
        // Finds the first viewType 5 row or a type -3 placeholder; for rows [label, header, 5, …]
        // it scrolls to 2, and with no match i equals items.size.
        var i = 0
        for (item in items) {
            val viewType = item.viewType
            if (viewType == 5) {
                break
            }
            if (viewType == 7) {
                val type = item.data as ViewType
                if (type.type == -3) {
                    break
                }
            }
            i++
        }
        layoutManager!!.scrollToPositionWithOffset(i, 0)
    }

    /**
     * Like scrollToCommentList but also stops at viewType 4, and does nothing while no layout
     * manager has been found.
     */
    fun scrollToComments() {
        var i = 0
        for (item in items) {
            val viewType = item.viewType
            if (viewType == 5 || viewType == 4) {
                break
            }
            if (viewType == 7) {
                val type = item.data as ViewType
                if (type.type == -3) {
                    break
                }
            }
            i++
        }
        layoutManager?.scrollToPositionWithOffset(i, 0)
    }

    /**
     * Built lazily per view and emptied in onDestroyView so views from an old layout are not
     * returned.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored too, but it reads back as null, so missing ids are looked up
        // again each call; before the view exists this returns null.
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Host callbacks: onPageReset(0) is always followed by onVideoLoaded with the non-null video
     * on each successful load.
     */
    interface OnFragmentInteractionListener {

        fun onVideoLoaded(video: ListVideo?)

        fun onPageReset(position: Int)
    }
}
