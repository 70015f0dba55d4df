package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteSystemData(
    val data: Array<DeleteSystemValue>,
    val meta: MateValue
)
