package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteGenericData(
    val data: Array<DeleteGenericValue>,
    val meta: MateValue
)
