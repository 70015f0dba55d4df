package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteCompanyData(
    val data: Array<DeleteCompanyValue>,
    val meta: MateValue
)
