package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertSponsoredData(
    val data: Array<InsertSponsoredValue>,
    val meta: MateValue
)
