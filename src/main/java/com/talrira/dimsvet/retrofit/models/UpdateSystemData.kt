package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateSystemData(
    val data: Array<UpdateSystemValue>,
    val meta: MateValue
)
