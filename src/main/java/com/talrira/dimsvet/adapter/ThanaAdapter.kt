package com.talrira.dimsvet.adapter

import android.content.Context

import com.talrira.dimsvet.DB.ThanaCollection

/**
 * Thana spinner rows, one name per row: SpinnerAdapter's rows over the thanas' names.
 */
class ThanaAdapter(context: Context, thanaCollections: ArrayList<ThanaCollection>) :
    SpinnerAdapter(context, thanaCollections.map { it.name }.toTypedArray())
