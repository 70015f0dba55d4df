package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateAddData(
    val data: Array<UpdateAddValue>,
    val meta: MateValue
)
