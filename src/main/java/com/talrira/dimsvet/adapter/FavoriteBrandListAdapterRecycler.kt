/*
 * Shows favourite drug brands in a RecyclerView, one row per TfavouriteCollection entry. Each bind
 * opens GetData, fetches the drug records for that favourite's brand_id, closes it again and fills
 * the row from the first record, so every bind costs a database query on the UI thread.
 * FavoriteBrandListViewHolder caches the row views and passes taps to ItemOnClick as an adapter
 * position, which the receiver maps back to the list itself.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugBrandCollection
import com.talrira.dimsvet.DB.TfavouriteCollection
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interfaces.ItemOnClick

class FavoriteBrandListAdapterRecycler(internal var context: Context, internal var tfavouriteCollections: ArrayList<TfavouriteCollection>, internal var itemOnClick: ItemOnClick) : RecyclerView.Adapter<FavoriteBrandListAdapterRecycler.FavoriteBrandListViewHolder>() {
    /**
     * A single GetData serves every bind; it is opened and closed around each lookup rather than
     * kept open.
     */
    internal var getData: GetData
    internal var inflater: LayoutInflater
    /**
     * Holds only the result of the most recent bind, overwritten on each call, so it matches no
     * particular row and is uninitialised until the first bind.
     */
    lateinit var tdrugBrandCollections: ArrayList<TdrugBrandCollection>


    init {
        getData = GetData(context)
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteBrandListAdapterRecycler.FavoriteBrandListViewHolder {
        val view = inflater.inflate(R.layout.brand_list_item, parent, false)
        return FavoriteBrandListViewHolder(view, itemOnClick)
    }

    override fun onBindViewHolder(holder: FavoriteBrandListAdapterRecycler.FavoriteBrandListViewHolder, position: Int) {
        val tfc = tfavouriteCollections[position]
        getData.open()
        // brand_id must be non-null or the !! throws before the database is closed again.
        tdrugBrandCollections = getData.getDrugsByBrand(tfc.brand_id!!)
        getData.close()
        // Only the first match is shown; FavoriteDrugsActivity lists only favourites whose brand
        // exists, so the result is never empty.
        holder.bindView(tdrugBrandCollections[0])
    }

    override fun getItemCount(): Int {
        return tfavouriteCollections.size
    }

    /**
     * The five views are nullable but dereferenced with !! in bindView, so the row layout must
     * contain every one of these ids or binding throws.
     */
    inner class FavoriteBrandListViewHolder(itemView: View, internal var itemOnClick: ItemOnClick) : RecyclerView.ViewHolder(itemView) {
        internal var brand_name: TextView?
        internal var generic_name: TextView?
        internal var company_name: TextView?
        internal var form: TextView?
        internal var formImage: ImageView?
        internal var context: Context

        init {
            brand_name = itemView.findViewById(R.id.brand_name)
            generic_name = itemView.findViewById(R.id.generic_name)
            company_name = itemView.findViewById(R.id.company_name)
            form = itemView.findViewById(R.id.form)
            formImage = itemView.findViewById(R.id.form_image)
            context = itemView.getContext()
            itemView.setOnClickListener(View.OnClickListener {
                // adapterPosition is read at tap time, so it follows later moves, but it is
                // NO_POSITION (-1) during removal or a pending layout and is passed on unchanged.
                itemOnClick.OnClick(adapterPosition)
            })
        }


        /**
         * The four text fields are copied as they are, and a null value simply leaves that
         * TextView empty.
         */
        fun bindView(tbc: TdrugBrandCollection) {
            brand_name!!.text = tbc.brand_name
            generic_name!!.text = tbc.generic_name
            form!!.text = tbc.form
            company_name!!.text = tbc.company_name

            // form must be non-null. Matching ignores case, so "TABLET" and "tablet" both pick the
            // tablet icon. Syrup, suspension and powder for suspension share one image, and an
            // unlisted form gets the layout's generic icon, so a recycled row drops its old one.
            if (tbc.form!!.equals("Tablet", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.tablet)
            } else if (tbc.form!!.equals("Capsule", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.capsule)
            } else if (tbc.form!!.equals("Ointment", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.ointment)
            } else if (tbc.form!!.equals("Injection", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.injection)
            } else if (tbc.form!!.equals("Powder For Suspension", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.syrup)
            } else if (tbc.form!!.equals("Syrup", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.syrup)
            } else if (tbc.form!!.equals("Suspension", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.syrup)
            } else if (tbc.form!!.equals("Gel", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.gel)
            } else if (tbc.form!!.equals("Paediatric Drop", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.drop)
            } else if (tbc.form!!.equals("Cream", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.cream)
            } else if (tbc.form!!.equals("Inhaler", ignoreCase = true)) {
                formImage!!.setImageResource(R.drawable.inhaler)
            } else {
                // Forms with extra spaces or other spellings land here too, since a specific icon
                // needs a whole-string match.
                formImage!!.setImageResource(R.drawable.ic_generic)
            }

        }
    }
}
