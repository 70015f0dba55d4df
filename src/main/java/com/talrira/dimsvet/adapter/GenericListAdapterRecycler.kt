/*
 * Lists generic drugs by name from an in-memory list of TdrugGenericCollection, with no database
 * access during binding. The constructor keeps the list it is given, not a copy, so the rows read
 * the caller's list as it stands. Each view holder gets the shared click callback and reports taps
 * as the row's adapter position.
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

class GenericListAdapterRecycler(context: Context, tdrugGenericCollections: ArrayList<TdrugGenericCollection>, itemOnClick: ItemOnClick) :
        RecyclerView.Adapter<GenericListAdapterRecycler.GenericListViewHolder>() {

    internal var context: Context
    internal var layoutInflater: LayoutInflater
    internal var tdrugGenericCollections: ArrayList<TdrugGenericCollection>
    internal var itemOnClick: ItemOnClick

    init {
        this.context=context
        this.tdrugGenericCollections=tdrugGenericCollections
        this.itemOnClick=itemOnClick
        this.layoutInflater= LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericListViewHolder {
        return GenericListViewHolder(layoutInflater.inflate(R.layout.layout_listview_generic, parent, false),itemOnClick)
    }

    /**
     * The position indexes the list directly, so getItemCount and this method must read the same
     * list. For example, position 2 shows tdrugGenericCollections[2].
     */
    override fun onBindViewHolder(holder: GenericListViewHolder, position: Int) {
        holder.bindView(tdrugGenericCollections[position])
    }


    override fun getItemCount(): Int {
        return tdrugGenericCollections.size
    }

    inner class GenericListViewHolder(itemView: View, internal var itemOnClick: ItemOnClick) : RecyclerView.ViewHolder(itemView) {
        internal var generic_name: TextView?
        internal var generic_image: ImageView?
        internal var context: Context


        init {
            generic_name = itemView.findViewById(R.id.generic_name)
            generic_image = itemView.findViewById(R.id.generic_image)

            this.context = itemView.context

            // The position is read at tap time and is -1 if the holder has already left the
            // adapter.
            itemView.setOnClickListener {
                itemOnClick.OnClick(adapterPosition)
            }
        }

        /**
         * Only the name is bound, and the !! throws if the layout lacks a generic_name view.
         */
        fun bindView(tgc :TdrugGenericCollection) {
            generic_name!!.text=tgc.generic_name
        }
    }
}
