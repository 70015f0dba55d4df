package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateGenericIndicationData(
    val data: Array<UpdateGenericIndicationValue>,
    val meta: MateValue
)
