package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteSponsoredData(
    val data: Array<DeleteSponsoredValue>,
    val meta: MateValue
)
