package com.talrira.dimsvet.retrofit.models

/**
 * One page of update rows: data holds the rows, meta.pagination their paging.
 */
class UpdateBookmarkListData(
    val data: Array<UpdateBookmarkListValue>,
    val meta: MateValue
)
