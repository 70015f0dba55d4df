/*
 * Shows an expandable list with one group row, "More information", whose single child row is a
 * form of optional drug fields. The getters read company, strength and form straight from the
 * child view's EditTexts. The adapter binds no data into the child and keeps no copy of what is
 * typed, so the text lives only in the inflated view. childView is set only when getChildView
 * inflates a new row, so the getters may be called only after the group has been expanded once;
 * otherwise the lateinit access throws.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.EditText
import android.widget.TextView

import com.talrira.dimsvet.R

class AddDrugExpandableListAdapter(internal var context: Context) : BaseExpandableListAdapter() {

    lateinit var viewGroup: View
    lateinit var childView: View
    /**
     * Group labels; getGroupCount and getGroup read this array, so each entry becomes one
     * expandable header.
     */
    var details = arrayOf(
        "More information"
    )

    fun getCompanyName(): String {
        // Either branch yields the field's current text, so the check does not change the result;
        // a blank field gives back its blank text.
        return if (childView.findViewById<EditText>(R.id.etCompany)
                .text.toString() != ""
        ) childView.findViewById<EditText>(R.id.etCompany)
            .text.toString() else ""
    }

    fun getStrength(): String {
        return if (childView.findViewById<EditText>(R.id.etStrength)
                .text.toString() != ""
        ) childView.findViewById<EditText>(R.id.etStrength)
            .text.toString() else ""
    }

    fun getForm(): String {
        return if (childView.findViewById<EditText>(R.id.etForm)
                .text.toString() != ""
        ) childView.findViewById<EditText>(R.id.etForm)
            .text.toString() else ""
    }


    override fun getGroupCount(): Int {
        return details.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Every group has exactly one child, the form of optional fields.
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return details[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Returns the child index itself as the item, since the child has no backing data.
        return childPosition
    }

    override fun getGroupId(groupPosition: Int): Long {
        // Constant ids are tolerated because hasStableIds reports false, so the list does not rely
        // on ids to track rows.
        return 1L
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 1L
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        view: View?,
        parent: ViewGroup?
    ): View {
        var view = view
        if (view == null) {

            // Assigned only on fresh inflation; a recycled header is reused as is and only its
            // label is rebound below.
            viewGroup =
                LayoutInflater.from(context).inflate(R.layout.add_row_view, parent, false)
            view = viewGroup

        }
        view.findViewById<TextView>(R.id.item_name)
            .setText(details[groupPosition])
        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        view: View?,
        parent: ViewGroup?
    ): View {
        var view = view
        if (view == null) {
            // The getters read through this reference, so it must point at the child row on
            // screen; a recycled row skips this branch and keeps the earlier reference.
            childView =
                LayoutInflater.from(context).inflate(R.layout.optional_item_view, parent, false)
            view = childView
        }
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Returns false, so tapping the form row does not select it.
        return false
    }
}
