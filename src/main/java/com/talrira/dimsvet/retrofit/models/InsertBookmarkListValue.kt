/*
 * Holds three nullable, read-only strings, id, item_type and item_id, and none of them is
 * required.
 */
package com.talrira.dimsvet.retrofit.models

class InsertBookmarkListValue (
    val id: String?,
    val item_type: String?,
    val item_id: String?
)
