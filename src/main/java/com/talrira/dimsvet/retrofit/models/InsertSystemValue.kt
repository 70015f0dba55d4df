package com.talrira.dimsvet.retrofit.models

/**
 * Besides id and name it holds parent_id; all three are nullable.
 */
class InsertSystemValue(
    val id: String?,
    val name: String?,
    val parent_id: String?
)
