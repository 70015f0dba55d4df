/*
 * An immutable pair of two strings: an id and a generic_id.
 */
package com.talrira.dimsvet.DB

class GenericHistoryCollection(
    val id: String, val generic_id: String) {
}
