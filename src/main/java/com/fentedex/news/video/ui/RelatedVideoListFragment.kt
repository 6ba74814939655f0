/*
 * Shows the video passed in its arguments followed by related videos: onCreate reads it, loadData
 * asks the presenter for it, its comments and related items, and initAdapter enables auto
 * load-more and a bottom comment bar that hides on downward scrolls.
 */
package com.fentedex.news.video.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fentedex.news.data.ListVideo
private val RelatedVideoListFragment.smartRefreshLayout get() = findCachedView(com.transsnet.news.more.ngblog.R.id.smartRefreshLayout) as com.scwang.smartrefresh.layout.SmartRefreshLayout
private val RelatedVideoListFragment.ry get() = findCachedView(com.transsnet.news.more.ngblog.R.id.ry) as RecyclerView
/**
 * Null when the fragment has no view, so each use checks for null.
 */
private val RelatedVideoListFragment.bottom_comment_view get() = java.util.Optional.ofNullable(view).map { it.findViewById<com.fentedex.news.widget.CommentBottomView>(com.transsnet.news.more.ngblog.R.id.bottom_comment_view) }.orElse(null)

class RelatedVideoListFragment : BaseVideoListFragment() {

    private var video: ListVideo?= null

    override fun loadData() {
        video?.let {
            // Without a playable URL the video goes to openFromPush; otherwise it is shown first
            // while comments load by topicId and related videos by id.
            if (it.videoUrl.isNullOrEmpty()) {
                mPresenter.openFromPush(it)
            } else {
                mPresenter.videoAddFirst(it)
                mPresenter.loadVideoComments(it.topicId)
                mPresenter.loadRelatedVideo(it.id)
            }
        }
    }

    override fun addVideo(video: ListVideo) {
        // Ignored unless the host is a RelatedVideoActivity.
        if (activity is RelatedVideoActivity) {
            (activity as RelatedVideoActivity).bindVideo(video)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // video stays null when no arguments are given, and loadData then does nothing.
            video = it.getParcelable("list_video")
        }
    }

    override fun initAdapter() {
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableAutoLoadMore(true)
        ry.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Hide the comment bar while scrolling down, show it again when scrolling up
                if (dy > 0) {
                    setCommentViewVisibility(View.GONE)
                } else if (dy < 0) {
                    setCommentViewVisibility(View.VISIBLE)
                }
            }
        })
        bottom_comment_view?.setActivity(activity)
        // Binds the comment bar to video, or hides it without one.
        removeVideo(video)
        if (video != null) setCommentViewVisibility(View.VISIBLE)
        videoAdapter?.sourceId = 1
    }

    private fun setCommentViewVisibility(visibility: Int) {
        bottom_comment_view?.run {
            // Skips the write when the visibility is already set.
            if (this.visibility != visibility) {
                this.visibility = visibility
            }
        }
    }

    override fun loadMore() {
        mPresenter.relatedListLoadMore()
    }

    override fun removeVideo(video: ListVideo?) {
        // Binds the bar to the video under the video_recommend_list label; with no video or no bar
        // it hides the bar.
        if (video != null && bottom_comment_view != null) {
            bottom_comment_view?.bind(video, "video_recommend_list",null)
        } else {
            setCommentViewVisibility(View.GONE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
