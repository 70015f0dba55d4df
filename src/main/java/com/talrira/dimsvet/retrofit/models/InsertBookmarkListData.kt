package com.talrira.dimsvet.retrofit.models

/**
 * One page of insert rows: data holds the rows, meta.pagination their paging.
 */
class InsertBookmarkListData(
    val data: Array<InsertBookmarkListValue>,
    val meta: MateValue
)
