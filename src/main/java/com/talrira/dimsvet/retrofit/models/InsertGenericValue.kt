/*
 * Holds eight nullable, read-only strings: generic_id, generic_name and six more fields, from
 * precaution through pharmacology, any of which may be null.
 */
package com.talrira.dimsvet.retrofit.models

class InsertGenericValue(
    val generic_id: String?,
    val generic_name: String?,
    val precaution: String?,
    val indication: String?,
    val dosage_administration: String?,
    val withdrawal: String?,
    val pregnancy_lactation: String?,
    val pharmacology: String?
)
