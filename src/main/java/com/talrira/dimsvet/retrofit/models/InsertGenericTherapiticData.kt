package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertGenericTherapiticData(
    val data: Array<InsertGenericTherapiticValue>,
    val meta: MateValue
)
