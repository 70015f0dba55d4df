package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteGenericTherapiticData(
    val data: Array<DeleteGenericTherapiticValue>,
    val meta: MateValue
)
