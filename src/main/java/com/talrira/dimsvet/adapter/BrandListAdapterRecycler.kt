/*
 * Shows a list of drug brand records in a RecyclerView, one row per TdrugBrandCollection, and
 * reports row taps by position. onCreateViewHolder inflates a row and wraps it in a
 * BrandListViewHolder, which looks up the row's views once. onBindViewHolder then hands that
 * holder the record at the requested position. bindView fills the name, generic, company and form
 * texts and picks a form icon from the form string. Each row forwards its tap to the shared
 * ItemOnClick with the current adapter position, so the receiver must look the record up in the
 * same list itself.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsvet.DB.TdrugBrandCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interfaces.ItemOnClick

/**
 * The list is read by index on every bind and count, so the caller owns it and must notify the
 * adapter after changing it.
 */
class BrandListAdapterRecycler(
    internal var context: Context,
    internal var tdrugBrandCollections: ArrayList<TdrugBrandCollection>,
    internal var itemOnClick: ItemOnClick
) :
    RecyclerView.Adapter<BrandListAdapterRecycler.BrandListViewHolder>() {


    init {


        Log.e("pos", "I am starting recycler")
    }

    internal var inflater: LayoutInflater


    /**
     * Init blocks run in declaration order, so the log above fires before inflater is set;
     * inflater is ready before RecyclerView can ask for any row.
     */
    init {
        this.inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BrandListViewHolder {
        // Passing parent with attachToRoot false lets the XML layout params resolve against the
        // RecyclerView without adding the row yet, since RecyclerView attaches rows itself.
        return BrandListViewHolder(
            inflater.inflate(
                R.layout.brand_list_item,
                parent,
                false
            ), itemOnClick
        )
    }

    override fun onBindViewHolder(
        holder: BrandListViewHolder,
        position: Int
    ) {
        // RecyclerView only asks for positions in 0 until getItemCount, so get(position) stays in
        // range while the list matches the count last reported.
        holder.bindView(tdrugBrandCollections.get(position))
    }

    override fun getItemCount(): Int {
        return tdrugBrandCollections.size
    }

    /**
     * The holder keeps its own itemOnClick, which is the adapter's listener passed from
     * onCreateViewHolder, and registers itself as the click listener of the whole row.
     */
    inner class BrandListViewHolder(itemView: View, itemOnClick: ItemOnClick) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {


        internal var brand_name: TextView? = null
        internal var generic_name: TextView? = null
        internal var company_name: TextView? = null
        internal var category: TextView? = null
        internal var form: TextView? = null
        internal var formImage: ImageView? = null


        internal var itemOnClick: ItemOnClick
        private val context: Context

        /**
         * The view lookups run once per holder, and bindView reuses them for every record shown in
         * this row. The double-bang calls in bindView throw if the layout lacks one of these ids.
         */
        init {
            this.itemOnClick = itemOnClick
            this.context = itemView.context
            brand_name = itemView.findViewById(R.id.brand_name) as TextView?
            generic_name = itemView.findViewById(R.id.generic_name) as TextView?
            company_name = itemView.findViewById(R.id.company_name) as TextView?
            form = itemView.findViewById(R.id.form) as TextView?
            formImage = itemView.findViewById(R.id.form_image) as ImageView?
            itemView.setOnClickListener(this)
        }

        /**
         * Every bind sets all four texts and the icon, because holders are recycled and any view
         * left untouched would still show the previous record's data.
         */
        fun bindView(tbc: TdrugBrandCollection) {

            Log.e("BrandName", tbc.brand_name.toString())
            brand_name!!.setText(tbc.brand_name)
            generic_name!!.setText(tbc.generic_name)
            form!!.setText(tbc.form)
            company_name!!.setText(tbc.company_name)

            // Matching is exact and case-sensitive, which is why spellings like "Syrup" and
            // "syrup" each need their own branch. For example, "Oral Suspension" gets
            // ic_suspension_theme, but "SYRUP" or "Tablet " with a trailing space matches nothing
            // and falls to else, giving ic_generic.
            when (tbc.form) {


                "Tablet" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Sr Tablet" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Syrup" ->  formImage!!.setImageResource(R.drawable.ic_syrup_theme)
                "syrup" ->  formImage!!.setImageResource(R.drawable.ic_syrup_theme)
                "Cream" ->  formImage!!.setImageResource(R.drawable.ic_cream_theme)
                "Powder" ->  formImage!!.setImageResource(R.drawable.ic_powder_theme)
                "Dry Powder" ->  formImage!!.setImageResource(R.drawable.ic_powder_theme)
                "cal" ->  formImage!!.setImageResource(R.drawable.ic_cream_theme)
                "Gel" ->  formImage!!.setImageResource(R.drawable.ic_gel_theme)
                "Granular" ->  formImage!!.setImageResource(R.drawable.ic_granules_theme)
                "Premix" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "liquid" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Liquid" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Injection" ->  formImage!!.setImageResource(R.drawable.ic_injection_theme)
                "IV Infusion" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Cal" ->  formImage!!.setImageResource(R.drawable.ic_cream_theme)
                "Lotion" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "drop" ->  formImage!!.setImageResource(R.drawable.ic_drops_theme)
                "drops" ->  formImage!!.setImageResource(R.drawable.ic_drops_theme)
                "Feed Supplement" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Eye Drop" ->  formImage!!.setImageResource(R.drawable.ic_drops_theme)
                "Ointment" ->  formImage!!.setImageResource(R.drawable.ic_ointment_theme)
                "Dry" ->  formImage!!.setImageResource(R.drawable.ic_powder_theme)
                "feed" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Oral Powder for Suspension" ->  formImage!!.setImageResource(R.drawable.ic_suspension_theme)


                "Powder For Suspension" ->  formImage!!.setImageResource(R.drawable.ic_suspension_theme)

                "Oral Powder" ->  formImage!!.setImageResource(R.drawable.ic_powder_theme)
                "Sachet" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Suspension" ->  formImage!!.setImageResource(R.drawable.ic_suspension_theme)
                "Vaccine" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Vacine" ->  formImage!!.setImageResource(R.drawable.ic_generic)

                "Minarel Mixer" ->  formImage!!.setImageResource(R.drawable.ic_mixture_theme)
                "Infusion" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Feed" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Oral Emulsion" ->  formImage!!.setImageResource(R.drawable.ic_emulsion_theme)
                "Emulsion" ->  formImage!!.setImageResource(R.drawable.ic_emulsion_theme)
                "WSP" ->  formImage!!.setImageResource(R.drawable.ic_powder_theme)
                "Solution" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Oral Liquid" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Water Soluble" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Water Soluble Powder" ->  formImage!!.setImageResource(R.drawable.ic_powder_theme)
                "WS" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Black syrup (molasses)"->  formImage!!.setImageResource(R.drawable.ic_syrup_theme)
                "Water in oil Emulsion" ->  formImage!!.setImageResource(R.drawable.ic_emulsion_theme)
                "Water in oil emulsion" ->  formImage!!.setImageResource(R.drawable.ic_emulsion_theme)
                "Freeze \u2013 dried/Lyophilized" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Water in oil" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "IV/IM Injection" ->  formImage!!.setImageResource(R.drawable.ic_injection_theme)
                "Oral Solution" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Sached Powder" ->  formImage!!.setImageResource(R.drawable.ic_powder_theme)
                "Feed Premix" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Topical Solution" ->  formImage!!.setImageResource(R.drawable.ic_generic)
                "Oral Suspension" ->  formImage!!.setImageResource(R.drawable.ic_suspension_theme)


                else ->  formImage!!.setImageResource(R.drawable.ic_generic)
            }
        }


        override fun onClick(v: View) {


            // adapterPosition is read at tap time, not bind time, so it reflects inserts or
            // removals made after the row was bound.
            Log.e("pos", "" + adapterPosition)

            // The position goes to the listener unchanged, and RecyclerView reports NO_POSITION
            // (-1) when the row has no current adapter position.
            itemOnClick.OnClick(adapterPosition)


        }
    }
}
