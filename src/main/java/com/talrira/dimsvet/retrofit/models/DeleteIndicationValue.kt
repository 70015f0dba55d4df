/*
 * Carries one key1 string, which must be given at construction, and nothing checks its contents.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteIndicationValue (
    val key1: String
)
