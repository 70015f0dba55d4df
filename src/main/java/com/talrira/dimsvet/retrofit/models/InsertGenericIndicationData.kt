package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertGenericIndicationData(
    val data: Array<InsertGenericIndicationValue>,
    val meta: MateValue
)
