/*
 * Holds a single read-only key1 string and keeps whatever value it is given.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteGenericIndicationValue (
    val key1: String
)
