package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertCompanyData(
    val data: Array<InsertCompanyValue>,
    val meta: MateValue
)
