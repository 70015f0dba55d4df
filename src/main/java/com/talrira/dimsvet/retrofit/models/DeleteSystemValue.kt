/*
 * Wraps key1 alone as a non-null, read-only string property and has no methods.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteSystemValue(
    val key1: String
)
