/*
 * Wraps a single non-null string, key1, and adds no behaviour of its own.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteAddValue(
    val key1: String
) {
}
