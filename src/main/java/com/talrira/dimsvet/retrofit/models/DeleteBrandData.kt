package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteBrandData(
    val data: Array<DeleteBrandValue>,
    val meta: MateValue
)
