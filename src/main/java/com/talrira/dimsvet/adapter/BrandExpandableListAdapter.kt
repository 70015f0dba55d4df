/*
 * Backs an expandable list whose group titles come from the details_arr string array. Each group's
 * child shows one field of the first drug brand record, text from PrefManager, or a therapeutic
 * class looked up through GetData. The init block loads the titles, creates GetData and
 * PrefManager, and pre-fills shownGroups before any row is built. getGroupView and getChildView
 * both reuse recycled rows through a holder stored in the view's tag. Most groups read
 * tdrugBrandCollections[0], so the list needs at least one record.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugBrandCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.sharedprefrences.PrefManager

class BrandExpandableListAdapter(
        internal var context: Context, tdrugBrandCollections: ArrayList<TdrugBrandCollection>) : BaseExpandableListAdapter() {
    internal var inflater: LayoutInflater
    var details: Array<String>
    internal var tdrugBrandCollections: ArrayList<TdrugBrandCollection>
    internal var getData: GetData
    // One flag per group, set to 1 once that group's child has been shown
    val shownGroups = ArrayList<Int>(10)
    lateinit var prefManager: PrefManager
    /**
     * Indexes the record list by childPosition alone; groupPosition plays no part in the result.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return tdrugBrandCollections[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    /**
     * The text is chosen by groupPosition only, so every child row of a group shows the same text.
     * With three records, group 0 shows three rows, each holding the indication of record 0.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView
        val holder: MyChildViewHolder

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.row_childname_details, parent,
                    false)
            holder = MyChildViewHolder(convertView)

            convertView.tag = holder
        } else {

            holder = convertView.tag as MyChildViewHolder

        }
        Log.e("val", "in child")
        // Positions above 9 match no branch, so a recycled row keeps whatever text it last showed.
        when (groupPosition) {
            0 -> {
                holder.tvName.text = tdrugBrandCollections[0].indication
                shownGroups[0] = 1
            }
            1 -> {
                holder.tvName.text = tdrugBrandCollections[0].dose
                shownGroups[1] = 1
            }

            2 -> {
                holder.tvName.text = prefManager.CONTRA_INDICATION
                shownGroups[2] = 1
            }
            3 -> {
                holder.tvName.text = tdrugBrandCollections[0].side_effect
                shownGroups[3] = 1
            }
            4 -> {
                holder.tvName.text = prefManager.PRECAUTION
                shownGroups[4] = 1
            }
            5 -> {
                holder.tvName.text = tdrugBrandCollections[0].withdrawal.toString()
                shownGroups[5] = 1
            }
            6 -> {
                // The database is opened just for this lookup and closed straight after. The !!
                // throws if the first record has no generic_id.
                getData.open()
                val generic_id = tdrugBrandCollections[0].generic_id
                val therapeuticClass = getData.getTherapeuticClassByGenericId(generic_id!!)
                getData.close()
                // A class of length 0 or 1 is shown as empty text. For example, a one-character
                // result appears as "".
                if (therapeuticClass.length > 1) {
                    holder.tvName.text = therapeuticClass
                } else {
                    holder.tvName.text = ""
                }
                shownGroups[6] = 1
            }
            7 -> {
                holder.tvName.text = prefManager.PREGNANCY_LACTATION
                shownGroups[7] = 1
            }
            8 -> {
                holder.tvName.text = tdrugBrandCollections[0].pharmacology
                shownGroups[8] = 1
            }
            // Unlike the other groups, this one leaves its flag in shownGroups unset.
            9 -> holder.tvName.text = "Pack Size : " + tdrugBrandCollections[0].packsize +
                    "\nPrice : " + tdrugBrandCollections[0].price
        }

        return convertView
    }

    /**
     * Every group reports the same count, the number of records.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return tdrugBrandCollections.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: MyParentViewHolder

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.row_parent, parent,
                    false)
            holder = MyParentViewHolder(convertView)

            convertView.tag = holder
        } else {

            holder = convertView.tag as MyParentViewHolder

        }

        // getGroupCount returns details.size, so groupPosition stays inside the array here.
        holder.tvName.text = details[groupPosition]
        return convertView
    }

    override fun getGroupCount(): Int {
        return details.size

    }

    override fun getGroup(groupPosition: Int): Any {
        return details[groupPosition]
    }

    /**
     * getGroupId and getChildId return 0 for every item, so the ids cannot be reported as stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    private inner class MyParentViewHolder(view: View) {

        internal var tvName: TextView

        init {
            tvName = view.findViewById<View>(R.id.tvName) as TextView
        }

    }

    private inner class MyChildViewHolder(view: View) {

        internal var tvName: TextView

        init {
            tvName = view.findViewById<View>(R.id.tvName) as TextView
        }

    }

    /**
     * prefManager is lateinit and read in getChildView, so it must be assigned here before any
     * child row is drawn.
     */
    init {
        this.tdrugBrandCollections = tdrugBrandCollections
        details = context.resources.getStringArray(R.array.details_arr)
        getData = GetData(context)
        prefManager = PrefManager(context)
        // shownGroups is created with capacity 10 but no elements, so these ten zeros are what let
        // getChildView write shownGroups[0] to shownGroups[8] without an index error.
        for (i in 0..9)
            shownGroups.add(0)
        Log.e("BE", "Connect")
        // inflater has no initializer and is used by both view methods, so it has to be set here
        // before the list asks for rows.
        inflater = LayoutInflater.from(context)
    }
}
