package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateSponsoredData(
    val data: Array<UpdateSponsoredValue>,
    val meta: MateValue
)
