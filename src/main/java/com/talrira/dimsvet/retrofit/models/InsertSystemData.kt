package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertSystemData(
    val data: Array<InsertSystemValue>,
    val meta: MateValue
)
