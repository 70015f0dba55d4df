/*
 * Holds a single field, key1, a read-only string that cannot be null.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteSponsoredValue (
    val key1: String
)
