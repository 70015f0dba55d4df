/*
 * Holds a single read-only string named key1 and defines no methods or checks.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteBookmarkListValue (
    val key1: String
)
