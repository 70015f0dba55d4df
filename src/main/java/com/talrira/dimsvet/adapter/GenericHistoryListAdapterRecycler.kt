/*
 * Shows history entries as a list of generic drug names, looking each name up from the entry's
 * generic_id through GetData while the row is being bound. The adapter holds the history list and
 * the click callback, and onCreateViewHolder passes that callback to every view holder. Row taps
 * go back to the callback as the row's adapter position, so the caller maps that position to the
 * history list.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsvet.DB.GenericHistoryCollection
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugGenericCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interfaces.ItemOnClick

class GenericHistoryListAdapterRecycler(context: Context, internal var genericHistoryCollections: ArrayList<GenericHistoryCollection>, internal var itemOnClick: ItemOnClick) :
        RecyclerView.Adapter<GenericHistoryListAdapterRecycler.GenericHistoryListViewHolder>() {

    internal var context: Context
    internal var tdrugGenericCollections: ArrayList<TdrugGenericCollection>? = null
    internal var inflater: LayoutInflater
    internal var getData: GetData
    
    init {
        this.context=context
        this.getData = GetData(this.context)
        this.inflater = LayoutInflater.from(this.context)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericHistoryListViewHolder {
        return GenericHistoryListViewHolder(inflater.inflate(R.layout.layout_listview_generic, parent, false), itemOnClick)
    }

    /**
     * Every bound row opens and closes the database around a single name lookup, so scrolling
     * through n rows runs n separate open, query and close cycles on the main binding path.
     */
    override fun onBindViewHolder(holder: GenericHistoryListViewHolder, position: Int) {
        getData.open()
        val generic_name = getData.getGenericNameByGenericId(genericHistoryCollections[position].generic_id)
        getData.close()
        holder.bindView(generic_name)
    }


    override fun getItemCount(): Int {
        return genericHistoryCollections.size
    }

    inner class GenericHistoryListViewHolder(itemView: View, internal var itemOnClick: ItemOnClick) : RecyclerView.ViewHolder(itemView) {
        internal var generic_name: TextView?
        internal var generic_image: ImageView?
        internal var context: Context

        /**
         * Only the name text is set here; the image view keeps whatever the inflated layout gives
         * it. The field is nullable because findViewById may find nothing, and the !! throws if
         * the layout has no generic_name view.
         */
        fun bindView(generic_name: String) {
            this.generic_name!!.text = generic_name
        }

        init {
            generic_name = itemView.findViewById(R.id.generic_name)
            generic_image = itemView.findViewById(R.id.generic_image)

            this.context = itemView.context

            // adapterPosition is read when the tap happens, not when the row was bound, so it
            // follows moves. It is RecyclerView.NO_POSITION (-1) when the holder is no longer part
            // of the adapter.
            itemView.setOnClickListener { itemOnClick.OnClick(adapterPosition) }


        }

    }
}
