/*
 * One generic record: its id, its name and six text sections such as precaution and dosage, all
 * nullable.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateGenericValue(
    val generic_id: String?, val generic_name: String?, val precaution: String?
    , val indication: String?, val dosage_administration: String?, val withdrawal: String?
    , val pregnancy_lactation: String?, val pharmacology: String?
)
