package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateGenericData(
    val data: Array<UpdateGenericValue>,
    val meta: MateValue
)
