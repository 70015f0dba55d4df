/*
 * Shows a list of TtherapiticCollection entries in a RecyclerView, with one layout_list_item row
 * per entry that displays the entry's therapitic_name. The adapter inflates each row and hands its
 * ItemOnClick to the new holder. The holder looks up its views once. After that, bindView only
 * refills the name when the row is reused for another position. A tap reports the row's current
 * adapter position to ItemOnClick, so the caller maps it back into the same list.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsvet.DB.TtherapiticCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interfaces.ItemOnClick

/**
 * The adapter keeps the caller's list reference, and it reads the list's size and entries live.
 * After the caller changes the list, it must notify the adapter.
 */
class TherapiticClassAdapterRecycler( internal var context: Context, internal var ttherapiticCollections: ArrayList<TtherapiticCollection>, internal var itemOnClick: ItemOnClick) : RecyclerView.Adapter<TherapiticClassAdapterRecycler.TherapiticClassAdapterViewHolder>() {
    internal var layoutInflater: LayoutInflater

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TherapiticClassAdapterViewHolder {
        // Passing false for attachToRoot lets the parent supply layout params, while RecyclerView
        // attaches the row itself.
        val view = layoutInflater.inflate(R.layout.layout_list_item, parent, false)
        return TherapiticClassAdapterViewHolder(view, itemOnClick)
    }

    override fun onBindViewHolder(holder: TherapiticClassAdapterViewHolder, position: Int) {
        holder.bindView(ttherapiticCollections[position])
    }

    override fun getItemCount(): Int {
        return ttherapiticCollections.size
    }

    inner class TherapiticClassAdapterViewHolder(itemView: View, internal var itemOnClick: ItemOnClick) : RecyclerView.ViewHolder(itemView) {

        internal var context: Context = itemView.context

        internal var name: TextView? = null
        internal var image: ImageView? = null

        fun bindView(ttherapiticCollection: TtherapiticCollection) {
            // The row layout must contain R.id.item_name, or this line throws.
            name!!.text = ttherapiticCollection.therapitic_name
        }

        init {
            name = itemView.findViewById(R.id.item_name)
            image = itemView.findViewById(R.id.image)
            // adapterPosition is read when the tap happens, not when the row is bound, so a reused
            // row reports its present position.
            itemView.setOnClickListener { view -> itemOnClick.OnClick(adapterPosition) }
        }
    }
}
