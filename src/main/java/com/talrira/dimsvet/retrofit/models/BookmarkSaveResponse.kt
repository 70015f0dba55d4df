/*
 * Carries three read-only strings, success, message and id, and the class body is empty.
 */
package com.talrira.dimsvet.retrofit.models

class BookmarkSaveResponse (
    val success: String,
    val message: String,
    val id: String
    ) {
}
