/*
 * Wraps one non-null key1 string, and the class does not validate it.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteCompanyValue(
    val key1: String
)
