package com.talrira.dimsvet.retrofit.models

/**
 * Holds four non-null, read-only strings, id, table_name, key1 and key2, and has no behaviour.
 */
class DeleteGenericValue(
    val id: String,
    val table_name: String,
    val key1: String,
    val key2: String
)
