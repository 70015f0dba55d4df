/*
 * Feeds a list of DistrictCollection entries into an AdapterView, one row per entry showing only
 * its name. getView inflates the thana_district_select row only when no recycled view is passed
 * in, and keeps a MyViewHolder in the view's tag. On reuse it takes the holder back from the tag,
 * so findViewById runs once per row view rather than once per bind.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.talrira.dimsvet.DB.DistrictCollection
import com.talrira.dimsvet.R

class DistrictAdapter(internal var context: Context, internal var districtCollections: ArrayList<DistrictCollection>) : BaseAdapter() {
    internal var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return districtCollections.size
    }

    override fun getItem(position: Int): Any {
        return districtCollections[position]
    }

    /**
     * Every row reports id 0, so the id passed to item listeners never tells rows apart; only the
     * position identifies the entry.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: MyViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.thana_district_select, parent, false)
            holder = MyViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }
        val item = districtCollections[position]
        holder.name.text = item.name
        return convertView
    }

    private inner class MyViewHolder(view: View) {
        internal var name: TextView

        init {
            name = view.findViewById(R.id.name)
        }
    }
}
