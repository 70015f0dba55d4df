/*
 * Fills a ListView-style widget with company names, one per TcompanyNameCollection, using the
 * thana_district_select row layout. getView reuses recycled rows through a holder stored in the
 * view's tag, so each row only looks up its TextView once.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.talrira.dimsvet.DB.TcompanyNameCollection
import com.talrira.dimsvet.R

class CompanyNameAdapter(
    internal var context: Context,
    internal var tcompanyNameCollections: ArrayList<TcompanyNameCollection>
) : BaseAdapter() {
    internal var inflater: LayoutInflater


    init {
        this.inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return tcompanyNameCollections.size
    }

    override fun getItem(position: Int): Any {
        return tcompanyNameCollections.get(position)
    }

    /**
     * Every row reports id 0, so callers can only tell rows apart by position.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: MyViewHolder
        // A null convertView means a new row must be inflated. Any recycled one came from this
        // method and so already carries a MyViewHolder tag, which makes the cast safe to reach.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.thana_district_select, parent, false)
            holder = MyViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }

        val tcompanyNameCollection = tcompanyNameCollections[position]

        // Only the text is set, and it is overwritten on every call, so a recycled row never keeps
        // an old name.
        holder.name.text = tcompanyNameCollection.company_name


        return convertView
    }

    private inner class MyViewHolder(view: View) {
        internal var name: TextView

        init {
            name = view.findViewById(R.id.name) as TextView
        }
    }
}
