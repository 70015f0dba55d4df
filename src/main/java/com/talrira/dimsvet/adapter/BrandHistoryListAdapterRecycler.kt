/*
 * Shows a scrolling list of brand-history entries, each row filled from the first drug record
 * found for that entry's brand. The adapter keeps the list of history entries and one GetData
 * handle; for every bind it opens the handle, queries drugs by the entry's brand_id, closes it,
 * and hands the first result to the row's view holder. The holder looks up its views once, sets
 * four text fields, and picks a form icon by exact match on the form string. A tap on a row
 * reports that row's adapter position to the shared ItemOnClick, and that position indexes the
 * same brandHistoryCollections list.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsvet.DB.BrandHistoryCollection
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugBrandCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interfaces.ItemOnClick

/**
 * The row count and order come from brandHistoryCollections, and the drug details are fetched
 * lazily per row rather than stored up front.
 */
class BrandHistoryListAdapterRecycler(
    context: Context,
    internal var brandHistoryCollections: ArrayList<BrandHistoryCollection>,
    internal var itemOnClick: ItemOnClick
) :
    RecyclerView.Adapter<BrandHistoryListAdapterRecycler.BrandHistoryListViewHolder>() {

    /**
     * Built once in init from the constructor context and reused for every row inflation.
     */
    internal var inflater: LayoutInflater
    /**
     * One shared GetData for all rows, so each bind must open and close it around its query.
     */
    internal var getData: GetData
    internal var context: Context
    /**
     * Overwritten on every bind, so it only holds the result for the row bound most recently.
     */
    lateinit var tdrugBrandCollections: ArrayList<TdrugBrandCollection>

    /**
     * Runs after the property initializers, so context is set before GetData and the inflater are
     * built from it.
     */
    init {
        this.context = context
        getData = GetData(this.context)
        this.inflater = LayoutInflater.from(this.context)
    }


    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandHistoryListViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = inflater.inflate(R.layout.brand_list_item, parent, false)
        // The same ItemOnClick is passed to every holder, so all rows report taps to one listener.
        return BrandHistoryListViewHolder(view, itemOnClick)
    }

    // binds the data to the ViewHolder for each row
    override fun onBindViewHolder(holder: BrandHistoryListViewHolder, position: Int) {

        // A lookup runs on every bind, including rebinding of recycled rows, with the handle
        // opened just before and closed just after.
        getData.open()
        // The lookup takes the history entry at this position by its brand_id, so a brand with
        // several drug records yields a list with more than one item.
        tdrugBrandCollections = getData.getDrugsByBrand(brandHistoryCollections[position].brand_id)
        getData.close()
        // Only the first record is shown; the lookup must return at least one row for every listed
        // brand_id, because index 0 is read directly.
        holder.bindView(tdrugBrandCollections[0])


    }

    // total number of rows
    override fun getItemCount(): Int {
        // Tracks brandHistoryCollections, so changing that list needs an adapter notify call to
        // keep the rows in step.
        return brandHistoryCollections.size
    }


    // stores and recycles views as they are scrolled off screen
    inner class BrandHistoryListViewHolder(itemView: View, internal var itemOnClick: ItemOnClick) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable but filled in init; bindView dereferences these fields with !!, so the row
         * layout must contain every id looked up there.
         */
        internal var brand_name: TextView? = null
        internal var generic_name: TextView? = null
        internal var company_name: TextView? = null
        internal var form: TextView? = null
        internal var formImage: ImageView? = null
        private val context: Context

        init {
            brand_name = itemView.findViewById(R.id.brand_name)
            generic_name = itemView.findViewById(R.id.generic_name)
            company_name = itemView.findViewById(R.id.company_name)
            form = itemView.findViewById(R.id.form)
            formImage = itemView.findViewById(R.id.form_image)
            this.context = itemView.context


            // adapterPosition is read at tap time, so the listener gets the row's current position
            // rather than the one it was created with.
            itemView.setOnClickListener { itemOnClick.OnClick(adapterPosition) }
        }

        /**
         * Sets the text fields first and then the icon, so a recycled row never keeps the previous
         * row's icon, because every path ends in a setImageResource call.
         */
        fun bindView(tbc: TdrugBrandCollection) {


            // A null field from the record simply clears that TextView.
            brand_name!!.text = tbc.brand_name
            generic_name!!.text = tbc.generic_name
            form!!.text = tbc.form
            company_name!!.text = tbc.company_name

            // A null form goes straight to the generic icon below.
            if (tbc.form != null) {
                // Matching is exact and case-sensitive, so each spelling and casing seen in the
                // data has its own branch; for example "Cal" and "cal" both give the cream icon,
                // while "CAL" falls to else and gets the generic icon.
                when (tbc.form) {
                    "Cal" -> formImage!!.setImageResource(R.drawable.ic_cream_theme)
                    "cal" -> formImage!!.setImageResource(R.drawable.ic_cream_theme)
                    "Dry" -> formImage!!.setImageResource(R.drawable.ic_powder_theme)
                    "Gel" -> formImage!!.setImageResource(R.drawable.ic_gel_theme)
                    "Vaccine" -> formImage!!.setImageResource(R.drawable.generic)
                    "Vacine" -> formImage!!.setImageResource(R.drawable.generic)
                    "Powder" -> formImage!!.setImageResource(R.drawable.ic_powder_theme)
                    "WSP" -> formImage!!.setImageResource(R.drawable.ic_powder_theme)
                    "WS" -> formImage!!.setImageResource(R.drawable.generic)
                    "Oral Powder" -> formImage!!.setImageResource(R.drawable.ic_powder_theme)
                    "Oral Powder for Suspension" -> formImage!!.setImageResource(R.drawable.ic_suspension_theme)
                    "Powder For Suspension" -> formImage!!.setImageResource(R.drawable.ic_suspension_theme)
                    "Sachet" -> formImage!!.setImageResource(R.drawable.generic)
                    "Sached Powder" -> formImage!!.setImageResource(R.drawable.ic_powder_theme)
                    "Solution" -> formImage!!.setImageResource(R.drawable.generic)
                    "Oral Solution" -> formImage!!.setImageResource(R.drawable.generic)
                    "Dry Powder" -> formImage!!.setImageResource(R.drawable.ic_powder_theme)
                    "Freeze \u2013 dried/Lyophilized" -> formImage!!.setImageResource(R.drawable.generic)
                    "Tablet" -> formImage!!.setImageResource(R.drawable.generic)
                    "Sr Tablet" -> formImage!!.setImageResource(R.drawable.generic)
                    "Syrup" -> formImage!!.setImageResource(R.drawable.ic_syrup_theme)
                    "Black syrup (molasses)" -> formImage!!.setImageResource(R.drawable.ic_syrup_theme)
                    "syrup" -> formImage!!.setImageResource(R.drawable.ic_syrup_theme)
                    "Suspension" -> formImage!!.setImageResource(R.drawable.ic_suspension_theme)
                    "Oral Suspension" -> formImage!!.setImageResource(R.drawable.ic_suspension_theme)
                    "Emulsion" -> formImage!!.setImageResource(R.drawable.ic_emulsion_theme)
                    "Oral Emulsion" -> formImage!!.setImageResource(R.drawable.ic_emulsion_theme)
                    "Water in oil emulsion" -> formImage!!.setImageResource(R.drawable.ic_emulsion_theme)
                    "Water in oil Emulsion" -> formImage!!.setImageResource(R.drawable.ic_emulsion_theme)
                    "Granular" -> formImage!!.setImageResource(R.drawable.ic_granules_theme)
                    "Cream" -> formImage!!.setImageResource(R.drawable.ic_cream_theme)
                    "Ointment" -> formImage!!.setImageResource(R.drawable.ic_ointment_theme)
                    "Eye Drop" -> formImage!!.setImageResource(R.drawable.ic_drops_theme)
                    "drops" -> formImage!!.setImageResource(R.drawable.ic_drops_theme)
                    "drop" -> formImage!!.setImageResource(R.drawable.ic_drops_theme)
                    "Feed" -> formImage!!.setImageResource(R.drawable.generic)
                    "Feed Premix" -> formImage!!.setImageResource(R.drawable.generic)
                    "Premix" -> formImage!!.setImageResource(R.drawable.generic)
                    "Feed Supplement" -> formImage!!.setImageResource(R.drawable.generic)
                    "liquid" -> formImage!!.setImageResource(R.drawable.generic)
                    "feed" -> formImage!!.setImageResource(R.drawable.generic)
                    "IV/IM Injection" -> formImage!!.setImageResource(R.drawable.ic_injection_theme)
                    "IV Infusion" -> formImage!!.setImageResource(R.drawable.generic)
                    "Infusion" -> formImage!!.setImageResource(R.drawable.generic)
                    "Water Soluble Powder" -> formImage!!.setImageResource(R.drawable.ic_powder_theme)
                    "Water Soluble" -> formImage!!.setImageResource(R.drawable.generic)
                    "Oral Liquid" -> formImage!!.setImageResource(R.drawable.generic)
                    "Liquid" -> formImage!!.setImageResource(R.drawable.generic)
                    "Topical Solution" -> formImage!!.setImageResource(R.drawable.generic)
                    "Water in oil" -> formImage!!.setImageResource(R.drawable.generic)
                    "Lotion" -> formImage!!.setImageResource(R.drawable.generic)
                    "Injection" -> formImage!!.setImageResource(R.drawable.ic_injection_theme)
                    "Minarel Mixer" -> formImage!!.setImageResource(R.drawable.ic_mixture_theme)

                    else -> formImage!!.setImageResource(R.drawable.generic)
                }
            } else {
                // Same generic icon as the else branch, so missing and unlisted forms look alike.
                formImage!!.setImageResource(R.drawable.generic)
            }

        }


    }


}
