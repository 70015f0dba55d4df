package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateGenericTherapiticData(
    val data: Array<UpdateGenericTherapiticValue>,
    val meta: MateValue
)
