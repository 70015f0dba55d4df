package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteTherapiticData(
    val data: Array<DeleteTherapiticValue>,
    val meta: MateValue
)
