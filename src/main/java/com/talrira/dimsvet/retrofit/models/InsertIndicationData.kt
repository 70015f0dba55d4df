package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertIndicationData(
    val data: Array<InsertIndicationValue>,
    val meta: MateValue
)
