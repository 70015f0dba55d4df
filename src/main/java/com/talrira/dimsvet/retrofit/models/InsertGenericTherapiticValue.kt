/*
 * Links generic_id to therapitic_id as two nullable, read-only string properties.
 */
package com.talrira.dimsvet.retrofit.models

class InsertGenericTherapiticValue (
    val generic_id: String?,
    val therapitic_id: String?
)
