package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertGenericData(
    val data: Array<InsertGenericValue>,
    val meta: MateValue
)
