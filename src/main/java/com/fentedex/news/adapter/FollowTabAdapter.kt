/*
 * Renders a list of channel tabs as TextViews and keeps track of which tab is selected. A tap on
 * an unselected tab stores its position in selectedPosition and rebinds every row. Binding the
 * selected row then highlights it and reports it to OnTabSelectListener, so selection callbacks
 * come from onBindViewHolder, not from the click itself.
 */
package com.fentedex.news.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fentedex.news.data.ChannelData
import com.transsnet.news.more.ngblog.R

class FollowTabAdapter(
    val tabs: ArrayList<ChannelData>,
    val onSelectListener: OnTabSelectListener
) : RecyclerView.Adapter<FollowTabAdapter.MyViewHolder>() {

    /**
     * Starts at 0, so the first tab is highlighted and reported on the first bind whenever the
     * list is not empty; it is exposed to Java as a plain field.
     */
    @JvmField
    var selectedPosition = 0

    interface OnTabSelectListener {
        fun onTabSelected(position: Int, channelInfo: ChannelData)
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val view = holder.itemView as TextView
        if (position == selectedPosition) {
            // This fires every time the selected row is bound, so a rebind of that row reports the
            // same tab again, not only when the user changes tabs.
            onSelectListener.onTabSelected(position, tabs[position])
            view.setTextColor(view.resources.getColor(R.color.watermelon))
            view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view.setBackgroundColor(view.resources.getColor(R.color.white))
        } else {
            view.setTextColor(view.resources.getColor(R.color.charcoal_grey))
            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            view.setBackgroundColor(Color.TRANSPARENT)
        }
        view.text = tabs[position].channelName
        // Each bind installs a new listener holding this bind's position, so the stored position
        // follows the row when it is rebound.
        holder.itemView.setOnClickListener(FollowTabClickListener(holder, position))
    }

    private inner class FollowTabClickListener(
        private val holder: MyViewHolder,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Tapping the tab that is already selected does nothing, which avoids a full rebind
            // and a repeated callback.
            if (selectedPosition != position) {
                selectedPosition = position
                // Rebinding all rows moves the highlight: the old tab is restyled as normal and
                // the new one as selected.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_tab, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Back-reference to the owning adapter, exposed to Java as a field.
         */
        @JvmField
        val adapter: FollowTabAdapter = this@FollowTabAdapter
    }
}
