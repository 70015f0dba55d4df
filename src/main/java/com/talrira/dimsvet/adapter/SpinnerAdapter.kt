/*
 * Binds an array of labels to spinner rows of the thana_district_select layout, and reuses each
 * inflated row through a holder kept in the view's tag.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.talrira.dimsvet.R

/**
 * Spinner rows of one label each (the occupation lists of the sign-up and profile forms, where the row index is the
 * occupation code, and the thana lists).
 */
open class SpinnerAdapter(internal var context: Context, internal var items: Array<String>) : BaseAdapter() {
    internal var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The id is the position itself, so a selection listener's id equals the index into items.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: MyViewHolder
        // A new row is inflated and its holder stored in the tag. A recycled row gives back the
        // holder set here, so findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.thana_district_select, parent, false)
            holder = MyViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }
        holder.name.text = items[position]
        return convertView
    }

    private inner class MyViewHolder(view: View) {
        internal var name: TextView

        init {
            name = view.findViewById(R.id.name)
        }
    }
}
