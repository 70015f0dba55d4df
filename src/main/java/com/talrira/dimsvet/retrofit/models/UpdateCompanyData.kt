package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateCompanyData(
    val data: Array<UpdateCompanyValue>,
    val meta: MateValue
)
