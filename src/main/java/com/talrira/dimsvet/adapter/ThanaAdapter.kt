package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.talrira.dimsvet.DB.ThanaCollection
import com.talrira.dimsvet.R

/**
 * Thana spinner rows, one name per row, on the same row layout as DistrictAdapter.
 */
class ThanaAdapter(internal var context: Context, internal var thanaCollections: ArrayList<ThanaCollection>) : BaseAdapter() {
    internal var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return thanaCollections.size
    }

    override fun getItem(position: Int): Any {
        return thanaCollections[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: MyViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.thana_district_select, parent, false)
            holder = MyViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }
        holder.name.text = thanaCollections[position].name
        return convertView
    }

    private inner class MyViewHolder(view: View) {
        internal var name: TextView

        init {
            name = view.findViewById(R.id.name)
        }
    }
}
