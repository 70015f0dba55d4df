package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertTherapiticData(
    val data: Array<InsertTherapiticValue>,
    val meta: MateValue
)
