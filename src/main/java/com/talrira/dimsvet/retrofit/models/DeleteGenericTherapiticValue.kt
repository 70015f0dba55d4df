/*
 * Holds only key1 as a non-null string, with no further members or logic.
 */
package com.talrira.dimsvet.retrofit.models

class DeleteGenericTherapiticValue (
    val key1: String
)
