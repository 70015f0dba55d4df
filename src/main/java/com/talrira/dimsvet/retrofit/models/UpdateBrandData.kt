package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateBrandData(
    val data: Array<UpdateBrandValue>,
    val meta: MateValue
)
