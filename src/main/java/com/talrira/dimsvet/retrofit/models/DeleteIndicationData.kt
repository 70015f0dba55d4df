package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteIndicationData(
    val data: Array<DeleteIndicationValue>,
    val meta: MateValue
)
