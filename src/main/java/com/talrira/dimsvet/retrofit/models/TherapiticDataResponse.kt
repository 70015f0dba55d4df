/*
 * Groups the insert, update and delete parts of therapitic data, none of them nullable.
 */
package com.talrira.dimsvet.retrofit.models

class TherapiticDataResponse(
    val insert: InsertTherapiticData,
    val update: UpdateTherapiticData,
    val delete: DeleteTherapiticData
)
