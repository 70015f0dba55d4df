/*
 * Links generic_id to indication_id, and both are nullable, read-only strings.
 */
package com.talrira.dimsvet.retrofit.models

class InsertGenericIndicationValue (
    val generic_id: String?,
    val indication_id: String?
)
