package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertBrandData(
    val data: Array<InsertBrandValue>,
    val meta: MateValue
)
