package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateTherapiticData(
    val data: Array<UpdateTherapiticValue>,
    val meta: MateValue
)
