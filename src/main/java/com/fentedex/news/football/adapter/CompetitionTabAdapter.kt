/*
 * Shows each Competition in tabs as one TextView row and draws the row at selectedPosition in the
 * selected style, with all other rows plain. Each bound row gets a TabClickListener built from its
 * holder and position. MyViewHolder carries a reference back to the adapter, and OnSelectListener
 * is the selection callback that the adapter holds.
 */
package com.fentedex.news.football.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentedex.news.data.Competition
import com.transsnet.news.more.ngblog.R
import football.listeners.TabClickListener

class CompetitionTabAdapter(
    @JvmField val tabs: ArrayList<Competition>,
    @JvmField val onSelectListener: OnSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the row drawn as selected; it starts at 0, so the first tab is highlighted.
     * Changing it redraws nothing on its own, because only onBindViewHolder reads it.
     */
    @JvmField
    var selectedPosition = 0

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder: MyViewHolder = holder as MyViewHolder
        // The cast requires the root of item_teams_tab to be a TextView; any other root throws
        // ClassCastException here.
        val itemView: TextView = myViewHolder.itemView as TextView
        // Both branches set colour, typeface and background because recycled rows keep whatever
        // styling they had last; style 1 is bold and 0 is normal.
        if (position == selectedPosition) {
            itemView.setTextColor(itemView.getResources().getColor(R.color.watermelon))
            itemView.setTypeface(Typeface.defaultFromStyle(1))
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.white))
        } else {
            itemView.setTextColor(itemView.getResources().getColor(R.color.charcoal_grey))
            itemView.setTypeface(Typeface.defaultFromStyle(0))
            itemView.setBackgroundColor(0)
        }
        val data: Competition = tabs.get(position)
        itemView.setText(data.competitionName)
        // The position is fixed when the row is bound, so a new listener is attached on every
        // bind.
        myViewHolder.itemView.setOnClickListener(TabClickListener(myViewHolder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, parent2: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_teams_tab, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val adapter: CompetitionTabAdapter = this@CompetitionTabAdapter
    }

    interface OnSelectListener {
        fun onSelect(i: Int, competition: Competition)
    }
}
