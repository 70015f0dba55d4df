package com.talrira.dimsvet.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugGenericCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.sharedprefrences.PrefManager

/**
 * Group titles come from R.array.details_arr. Every group reports one child per list entry, but
 * child text is always read from entry 0 or from PrefManager, so childPosition never changes what
 * is shown.
 */
class GenericExpandableListAdapter(context: Context, internal var tdrugGenericCollections: ArrayList<TdrugGenericCollection>) : BaseExpandableListAdapter() {

    // ListView Title
    var details: Array<String>

    /*
     * getChildId : This function returns the ID for the specified child.
     * getChild : This method Gets a child view that appears under a group row.
     * getChildrenCount : Gets the number of children below a specified group.
     * getGroupId : This function returns the ID for the specified parent.
     * getGroupView : Gets a group view that appears as a row in the list. Each row of columns are appears as the top level row view.
     * getGroup : This function returns a parent with this specified position.
     * getGroupCount: Gets the number of top level rows or groups within the ExpandableListView.
     * isChildSelectable : This function returns true if a child is selectable.
     * getChildView : Gets a child view that appears under a group.
     * hasStableIds : Gets whether the IDs for rows are stable across the change in data.
     *
     * */

    internal var context: Context
    internal var inflater: LayoutInflater
    internal var getData: GetData
    /**
     * One flag per section index 0..9, matching the ten cases in getChildView.
     */
    val shownGroups = ArrayList<Int>(10)
    lateinit var prefManager: PrefManager

    init {
        this.context= context;
        this.details = context.resources.getStringArray(R.array.details_arr)
        getData=GetData(this.context)
        prefManager = PrefManager(this.context);


        for (i in 0..9 ) {
            shownGroups.add(0) // set to 1 once the section's child view has been bound
        }


        Log.e("BE","Connect");

        inflater = LayoutInflater.from(this.context)
    }

    override fun getGroupCount(): Int {
        return details.size
    }

    /**
     * groupPosition is ignored. An empty list gives every group zero children, so getChildView
     * never indexes [0] on an empty list.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return tdrugGenericCollections.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return details[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return tdrugGenericCollections[childPosition]
    }

    /**
     * Every group and child returns id 0. hasStableIds() is false, so these ids are not used to
     * match rows when the data changes.
     */
    override fun getGroupId(groupPosition: Int): Long {

        return 0
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var view: View
        val holder: MyParentViewHolder

        // Inflating convertView if it's not created
        if (convertView == null) {
            // create view from layout
            view = inflater.inflate(R.layout.row_parent, parent, false)

            holder = MyParentViewHolder(view)
            // set tag to holder in order to reuse it next time to get references
            view.tag = holder
        } else {
            view = convertView
            // The tag cast assumes convertView was created by this method with a
            // MyParentViewHolder. Child rows use a different layout and holder.
            holder = convertView.tag as MyParentViewHolder
        }

        // Bind view's subviews with data
        holder.tvName.text = details[groupPosition]


        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: MyChildViewHolder
        // Inflating convertView if it's not created
        if (convertView == null) {
            // create view from layout
            convertView = inflater.inflate(R.layout.row_childname_details, parent, false)

            holder = MyChildViewHolder(convertView)
            // set tag to holder in order to reuse it next time to get references
            convertView.tag = holder
        } else {
            // As in getGroupView, a recycled view must carry a MyChildViewHolder tag.
            holder = convertView.tag as MyChildViewHolder
        }

        Log.e("val","in child");

        // Bind view's subviews with data
        when (groupPosition) {
            0 -> {
                holder.tvName.text = tdrugGenericCollections[0].indication
                shownGroups[0]=1

            }
            1 -> {
                holder.tvName.text = tdrugGenericCollections[0].dose
                shownGroups[1]=1

            }

            2 -> {
                // Contra-indication, precaution and pregnancy text come from PrefManager, not from
                // the collection entry.
                holder.tvName.text = prefManager.CONTRA_INDICATION
                shownGroups[2]=1
            }
            3 -> {
                holder.tvName.text = tdrugGenericCollections[0].side_effect
                shownGroups[3]=1
            }
            4 -> {
                holder.tvName.text = prefManager.PRECAUTION
                shownGroups[4]=1
            }
            5 -> {
                holder.tvName.text = tdrugGenericCollections[0].withdrawal.toString()
                shownGroups[5]=1
            }
            6 -> {
                // The database is opened and closed on every bind of this child, so each scroll or
                // redraw repeats the query. generic_id!! throws if entry 0 has no id.
                getData.open()
                val therapeutic_class = getData.getTherapeuticClassByGenericId(tdrugGenericCollections[0].generic_id!!)

                getData.close()

                // A result of length 0 or 1 is shown as blank. For example, "" or "x" both give
                // "".
                if (therapeutic_class.length > 1)
                holder.tvName.text = therapeutic_class
                else
                    holder.tvName.text= ""

                shownGroups[6]=1
            }
            7 -> {
                holder.tvName.text =prefManager.PREGNANCY_LACTATION
                shownGroups[7]=1

            }
            8 -> {
                holder.tvName.text = tdrugGenericCollections[0].pharmacology
                shownGroups[8]=1
            }
            9 -> {
                holder.tvName.text = "Pack Size : null" + "\n" + "Price : null"
            }
        }
        return convertView

    }  //End of childview


    /**
     * Child rows only display text, so they are never selectable.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    // Subviews of each parent can be store here for each row
    private inner class MyParentViewHolder(view: View) {

        internal var tvName: TextView = view.findViewById<View>(R.id.tvName) as TextView

    } // end of private class

    // Subviews of each child can be store here for each row
    private inner class MyChildViewHolder(view: View) {

        internal var tvName: TextView
        init {tvName = view.findViewById<View>(R.id.tvName) as TextView}
    } // End of Private MyChild
}
