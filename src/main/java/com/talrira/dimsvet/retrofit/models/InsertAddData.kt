package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertAddData(
    val data: Array<InsertAddValue>,
    val meta: MateValue
)
