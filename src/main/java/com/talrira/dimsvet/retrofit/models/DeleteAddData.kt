package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteAddData(
    val data: Array<DeleteAddValue>,
    val meta: MateValue
)
