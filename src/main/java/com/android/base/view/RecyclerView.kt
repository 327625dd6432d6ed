package com.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A RecyclerView with a list adapter: Adapter shows the items of a list through ViewHolders made
 * by a ViewHolderCreator; each holder inflates its own layout.
 */
class RecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.recyclerview.widget.RecyclerView(context, attrs, defStyleAttr) {

    /**
     * A vertical list.
     */
    fun setupLayoutManager() {
        layoutManager = LinearLayoutManager(context)
    }

    fun interface ViewHolderCreator {
        fun create(parent: ViewGroup, viewType: Int): ViewHolder
    }

    class Adapter(private val list: List<Any?>, private val creator: ViewHolderCreator) :
        androidx.recyclerview.widget.RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = creator.create(parent, viewType)
            holder.adapter = this
            holder.initView()
            return holder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        fun getItem(position: Int): Any? {
            return list[position]
        }
    }

    /**
     * initView runs once when the holder is made, bind for every item it shows.
     */
    abstract class ViewHolder(parent: ViewGroup, layoutId: Int) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        ) {
        internal var adapter: Adapter? = null

        abstract fun initView()

        abstract fun bind(position: Int)

        fun model(position: Int): Any? {
            return adapter?.getItem(position)
        }

        fun findView(id: Int): View? {
            return itemView.findViewById(id)
        }
    }
}
