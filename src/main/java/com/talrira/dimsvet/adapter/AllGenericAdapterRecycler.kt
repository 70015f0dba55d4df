/*
 * Lists generic drug names in a RecyclerView. Rows are inflated from generic_layout_list_item and
 * bound to each entry's generic_name. A tap passes the row's adapter position to ItemOnClick, and
 * the caller resolves it against the same list.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsvet.DB.TdrugGenericCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interfaces.ItemOnClick

import java.util.ArrayList

/**
 * The caller's ArrayList is used as is, so its size and order decide what is shown.
 */
class AllGenericAdapterRecycler(internal var context: Context, internal var tdrugGenericCollections: ArrayList<TdrugGenericCollection>, internal var itemOnClick: ItemOnClick) : RecyclerView.Adapter<AllGenericAdapterRecycler.AllGenericAdapterRecyclerViewHolder>() {
    internal var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllGenericAdapterRecyclerViewHolder {
        // Not attaching here is required; RecyclerView adds the row to the parent itself.
        val view = inflater.inflate(R.layout.generic_layout_list_item, parent, false)
        return AllGenericAdapterRecyclerViewHolder(view, itemOnClick)
    }

    override fun onBindViewHolder(holder: AllGenericAdapterRecyclerViewHolder, position: Int) {
        // Each position binds the entry at the same index in tdrugGenericCollections.
        holder.bindView(tdrugGenericCollections[position])
    }

    override fun getItemCount(): Int {
        return tdrugGenericCollections.size
    }

    inner class AllGenericAdapterRecyclerViewHolder(itemView: View, internal var itemOnClick: ItemOnClick) : RecyclerView.ViewHolder(itemView) {
        internal var context: Context
        internal var name: TextView?
        internal var image: ImageView?

        init {
            context = itemView.context
            name = itemView.findViewById(R.id.item_name)
            image = itemView.findViewById(R.id.image)
            // adapterPosition is read when the tap happens rather than when the holder is built,
            // so the index stays right after the holder is recycled.
            itemView.setOnClickListener { itemOnClick.OnClick(adapterPosition) }

        }

        fun bindView(tdrugGenericCollection: TdrugGenericCollection) {
            // Only the name is bound; image is found but left untouched.
            this.name!!.text = tdrugGenericCollection.generic_name
        }
    }
}
