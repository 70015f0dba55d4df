/*
 * Keeps a single non-null key1 string and defines no methods of its own.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteTherapiticValue (
    val key1: String
)
