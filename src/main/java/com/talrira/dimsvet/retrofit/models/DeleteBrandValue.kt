/*
 * Holds four required strings, id, table_name, key1 and key2, all of them read-only.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteBrandValue(
    val id: String,
    val table_name: String,
    val key1: String,
    val key2: String
)
