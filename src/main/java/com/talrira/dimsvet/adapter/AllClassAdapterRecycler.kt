/*
 * Lists drug classes in a RecyclerView. Each row shows one entry's systemic_name. Taps are
 * reported to the ItemOnClick callback as the row's adapter position, which the caller maps back
 * into the same list.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsvet.DB.TsystemicCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interfaces.ItemOnClick

import java.util.ArrayList

/**
 * Uses the given ArrayList directly as its data; the row count and bound names follow whatever
 * that list holds.
 */
class AllClassAdapterRecycler(internal var context: Context, internal var tsystemicCollections: ArrayList<TsystemicCollection>, internal var itemOnClick: ItemOnClick) : RecyclerView.Adapter<AllClassAdapterRecycler.ClassAdapterViewHolder>() {
    internal var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassAdapterViewHolder {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout params.
        val view = inflater.inflate(R.layout.layout_list_item, parent, false)
        return ClassAdapterViewHolder(view, itemOnClick)
    }

    override fun onBindViewHolder(holder: ClassAdapterViewHolder, position: Int) {
        // Binding sets only the name; the image view is looked up but never filled here.
        holder.bindView(tsystemicCollections[position])
    }

    override fun getItemCount(): Int {
        return tsystemicCollections.size
    }

    inner class ClassAdapterViewHolder(itemView: View, internal var itemOnClick: ItemOnClick) : RecyclerView.ViewHolder(itemView) {
        internal var context: Context
        internal var name: TextView?
        internal var image: ImageView?

        init {
            context = itemView.context
            name = itemView.findViewById(R.id.item_name)
            image = itemView.findViewById(R.id.image)
            // The listener is set once per holder and reads adapterPosition at tap time, so a
            // recycled holder reports its current row.
            itemView.setOnClickListener { itemOnClick.OnClick(adapterPosition) }

        }

        fun bindView(tsystemicCollection: TsystemicCollection) {
            // The !! throws if the layout lacks R.id.item_name.
            this.name!!.text = tsystemicCollection.systemic_name
        }
    }
}
