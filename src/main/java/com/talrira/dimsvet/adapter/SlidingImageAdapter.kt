package com.talrira.dimsvet.adapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

import com.talrira.dimsvet.DB.TaddvertisementCollection
import com.talrira.dimsvet.sharedprefrences.PrefManager

/**
 * The home advert pager: one ImageView per advert. Images are found as DrugDetailsActivity finds
 * its banner: "banner*" names are read from assets, any other advert from
 * <external>/.dimsvet/addvertisement/<language>_image/<name>.jpg, which the sync fills.
 * IS_BANGLA_ON picks the Bangla image. A tap opens the advert's url, if it has one.
 */
class SlidingImageAdapter(internal var context: Context, internal var taddvertisementCollections: ArrayList<TaddvertisementCollection>) : PagerAdapter() {
    internal var prefManager: PrefManager = PrefManager(context)

    override fun getCount(): Int {
        return taddvertisementCollections.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = taddvertisementCollections[position]
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        if (item.english_image.startsWith("banner") && item.bangla_image.startsWith("banner")) {
            val name = if (prefManager.IS_BANGLA_ON) item.bangla_image else item.english_image
            imageView.setImageBitmap(context.assets.open(name).use { BitmapFactory.decodeStream(it) })
        } else {
            val root = if (prefManager.IS_BANGLA_ON) {
                "${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/bangla_image/"
            } else {
                "${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/english_image/"
            }
            // decodeFile gives null for a file the sync has not fetched yet: the page stays empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(root + item.name + ".jpg"))
        }

        imageView.setOnClickListener {
            if (!item.url.isNullOrEmpty()) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
            }
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
