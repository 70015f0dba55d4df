/*
 * Lists indications in a RecyclerView and also implements BubbleTextGetter, which supplies the
 * letter shown in the fast-scroll bubble. Rows show each entry's indication_name. Taps pass the
 * adapter position to ItemOnClick. Both binding and the bubble read the same list at the same
 * index, so bubble letters match the rows.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsvet.DB.TindicationCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interfaces.ItemOnClick
import com.talrira.dimsvet.recyler_scroll.BubbleTextGetter

import java.util.ArrayList

/**
 * The given ArrayList backs both the rows and the bubble text, so changes to it affect both.
 */
class AllIndicationAdapterRecycler(internal var context: Context, internal var tindicationCollections: ArrayList<TindicationCollection>, internal var itemOnClick: ItemOnClick) : RecyclerView.Adapter<AllIndicationAdapterRecycler.AllIndicationAdapterViewHolder>(), BubbleTextGetter {
    internal var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllIndicationAdapterViewHolder {
        // The row is inflated without attaching; RecyclerView attaches it.
        val view = inflater.inflate(R.layout.indication_layout_list_item, parent, false)
        return AllIndicationAdapterViewHolder(view, itemOnClick)
    }

    override fun onBindViewHolder(holder: AllIndicationAdapterViewHolder, position: Int) {
        holder.bindView(tindicationCollections[position])
    }

    override fun getItemCount(): Int {
        return tindicationCollections.size
    }

    override fun getTextToShowInBubble(pos: Int): String {
        // Takes the first character of the name at pos; for "Anemia" the bubble shows "A". The
        // name must not be empty, because cs[0] is read without a check.
        val cs = tindicationCollections[pos].indication_name.toCharArray()
        return cs[0].toString()

    }

    inner class AllIndicationAdapterViewHolder(itemView: View, internal var itemOnClick: ItemOnClick) : RecyclerView.ViewHolder(itemView) {
        internal var context: Context
        internal var name: TextView?
        internal var image: ImageView?

        init {
            context = itemView.context
            name = itemView.findViewById(R.id.item_name)
            image = itemView.findViewById(R.id.image)
            // adapterPosition is read at tap time, so a reused holder reports the row it currently
            // shows.
            itemView.setOnClickListener { itemOnClick.OnClick(adapterPosition) }

        }

        fun bindView(tindicationCollection: TindicationCollection) {
            // Binding fills only the name; the image view is never set.
            this.name!!.text = tindicationCollection.indication_name
        }
    }
}
