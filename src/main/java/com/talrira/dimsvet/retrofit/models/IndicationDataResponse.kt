/*
 * Holds the indication insert, update and delete parts, each one read-only and non-null.
 */
package com.talrira.dimsvet.retrofit.models

class IndicationDataResponse(
    val insert: InsertIndicationData,
    val update: UpdateIndicationData,
    val delete: DeleteIndicationData
)
