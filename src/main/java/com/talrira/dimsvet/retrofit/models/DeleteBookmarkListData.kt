package com.talrira.dimsvet.retrofit.models

/**
 * One page of delete rows: data holds the rows, meta.pagination their paging.
 */
class DeleteBookmarkListData(
    val data: Array<DeleteBookmarkListValue>,
    val meta: MateValue
)
