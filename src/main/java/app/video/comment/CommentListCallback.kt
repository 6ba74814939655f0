/*
 * Takes comment-load results for a video detail fragment and rebuilds the end of its adapter list.
 * On a partial load it first posts the like state and comment count on the bus. It then either
 * appends the loaded comments, adding a view type 6 item when all holds 20 or more, or appends one
 * view type 7 placeholder whose ViewType is -3. Both branches first remove items of view types 4,
 * 5 and 6, and if any were removed they post a CommentListRunnable 300 ms later. onComplete
 * appends a view type 7 item whose ViewType is -4. Both handlers skip all work while the fragment
 * is inactive.
 */
package app.video.comment

import androidx.recyclerview.widget.RecyclerView
import app.content.loader.LoadListener
import app.content.loader.LoadState
import app.content.loader.model.CommentItem
import app.content.loader.model.ListItem
import app.content.loader.model.PostInfoRequest
import app.content.loader.model.ViewType
import app.message.MatchPostEvent
import app.message.ToggleEvent
import app.offline.select.AppUtils
import app.resource.id.ResourceIds
import app.util.RxBus
import com.fentedex.news.video.ui.VideoDetailFragment

/**
 * Comment list callback.
 */
class CommentListCallback(val fragment: VideoDetailFragment, val manager: LoadState) : LoadListener<List<ListItem<Any>>, List<ListItem<Any>>> {
    override fun onPartialLoad(top: List<ListItem<Any>>, all: List<ListItem<Any>>) {
        // If the fragment is inactive, nothing is posted, the list is left as it is and the
        // LoadState is not reset.
        if (AppUtils.isFragmentActive(fragment)) {
            // Broadcast the current like state and comment count.
            RxBus.Holder.instance.bus.onNext(
                    ToggleEvent(
                            fragment.videoHeader!!.tag,
                            manager.liked))
            RxBus.Holder.instance.bus.onNext(
                    MatchPostEvent(
                            fragment.videoHeader!!.tag,
                            manager.commentCount))
            // This branch runs when at least one comment loaded. The top items go first, followed
            // by all.
            if (top.size >= 0 && all.isNotEmpty()) {
                val addItems = ArrayList<ListItem<Any>>(top)
                addItems.addAll(all)
                // With 20 or more comments, a view type 6 item is added that carries the id of the
                // last comment and is marked loaded. The last item's data must be a CommentItem,
                // or the cast throws.
                if (all.size >= 20) {
                    addItems.add(ListItem<Any>().apply {
                        viewType = 6
                        data = PostInfoRequest().apply {
                            loaded = true
                            postId = (all[all.size - 1].data as CommentItem).comment.commentId
                        }
                    })
                }

                // Collect the existing footer items (view types 4, 5 and 6).
                val list = ArrayList<ListItem<*>>()
                for (i in fragment.adapterData.indices) {
                    val item = fragment.adapterData[i]
                    if (item.viewType == 4 || item.viewType == 5
                            || item.viewType == 6) {
                        list.add(item)
                    }
                }
                // hasMore only records that items of types 4 to 6 were found and removed. It
                // decides below whether the delayed runnable is posted.
                var hasMore = false
                if (list.size > 0) {
                    fragment.adapterData.removeAll(list)
                    hasMore = true
                }
                // A trailing -3 placeholder from an earlier empty load is dropped so the comments
                // take its place. adapterData must not be empty at this point, or the index is out
                // of range.
                if (fragment.adapterData[fragment.adapterData.size - 1].data is ViewType) {
                    if ((fragment.adapterData[fragment.adapterData.size - 1].data as ViewType).type == -3) {
                        fragment.adapterData.removeAt(fragment.adapterData.size - 1)
                    }
                }

                if (fragment.adapter != null) {
                    fragment.adapter!!.run {
                        // Inserting at itemCount appends after the current items.
                        this.items.addAll(this.itemCount, addItems)
                    }
                    fragment.adapter!!.notifyDataSetChanged()
                }

                // The runnable gets mode 0 here and 1 in the empty branch. It is posted on the
                // recycler view 300 ms after this pass.
                if (hasMore) {
                    fragment.requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                            ?.postDelayed(CommentListRunnable(0, this), 300)
                }
                // A pending request to show the comments is served once and then cleared.
                if (fragment.showComments) {
                    fragment.scrollToComments()
                    fragment.showComments = false
                }
            } else {
                val list = ArrayList<ListItem<*>>()
                for (i in fragment.adapterData.indices) {
                    val data = fragment.adapterData[i]
                    if (data.viewType == 4 || data.viewType == 5
                            || data.viewType == 6) {
                        list.add(data)
                    }
                }
                var hasMore = false
                if (list.size > 0) {
                    fragment.adapterData.removeAll(list)
                    hasMore = true
                }
                val anyList = ListItem<Any>().apply {
                    viewType = 7
                }
                val viewList = ViewType()
                anyList.data = viewList
                // If the list already ends in a -3 placeholder, the method returns without adding
                // a second one and without calling reset(). Any items of types 4 to 6 have already
                // been removed by then.
                if (fragment.adapterData[fragment.adapterData.size - 1].data is ViewType) {
                    if ((fragment.adapterData[fragment.adapterData.size - 1].data as ViewType).type == -3) {
                        return
                    }
                }
                viewList.type = -3

                if (fragment.adapter != null) {
                    fragment.adapter!!.run {
                        this.items.add(this.itemCount, anyList)
                    }
                    fragment.adapter!!.notifyDataSetChanged()
                }
                if (hasMore) {
                    fragment.requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                            ?.postDelayed(CommentListRunnable(1, this),
                                    300)
                }
            }

            // reset() runs after both branches, unless the early return above was taken.
            manager.reset()
        }
    }

    /**
     * Results from a full load are ignored by this callback.
     */
    override fun onLoadFinished(p: List<ListItem<Any>>, t: List<ListItem<Any>>, errorCodes: List<Int>) {
    }

    override fun onComplete() {
        if (!AppUtils.isFragmentActive(fragment)) {
            return
        }
        val anyList = ListItem<Any>().apply {
            viewType = 7
        }
        val viewList = ViewType()
        anyList.data = viewList
        // The item appended on completion is tagged -4, unlike the -3 placeholder used for an
        // empty partial load.
        viewList.type = -4

        if (fragment.adapter != null) {
            fragment.adapter?.run {
                this.items.add(this.itemCount, anyList)
            }
            // Only the newly appended last row is notified, unlike the full refresh in
            // onPartialLoad.
            fragment.adapter?.notifyItemInserted(fragment.adapter!!.itemCount - 1)
        }
        manager.reset()
    }
}
