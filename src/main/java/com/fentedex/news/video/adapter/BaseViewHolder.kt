/*
 * Base RecyclerView holder that stores its host activity, fragment and view type, calls initView
 * on itemView during construction, and lets subclasses bind rows read from the presenter's
 * datalist.
 */
package com.fentedex.news.video.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.feed.TypedItem

import com.fentedex.news.video.contract.VideolistContract

abstract class BaseViewHolder<T>(@JvmField var viewType: Int?, @JvmField var activity: FragmentActivity ,@JvmField var fragment: Fragment,itemView: View) : RecyclerView.ViewHolder(itemView) where T: TypedItem{
    @JvmField var binding:T?=null
    @JvmField var tag: String?=null

    abstract fun initView(view: View)

    init {
        initView(itemView)
    }

    abstract fun bind(position: Int, presenter: VideolistContract.Presenter,payloads:List<Any>)

    /**
     * T is erased, so a mismatched element fails only later where it is used as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun getItem(position: Int,presenter: VideolistContract.Presenter):T{
        return presenter.datalist[position] as T
    }

}
