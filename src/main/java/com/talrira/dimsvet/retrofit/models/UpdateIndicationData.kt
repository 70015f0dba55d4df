package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateIndicationData(
    val data: Array<UpdateIndicationValue>,
    val meta: MateValue
)
