package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteGenericIndicationData(
    val data: Array<DeleteGenericIndicationValue>,
    val meta: MateValue
)
