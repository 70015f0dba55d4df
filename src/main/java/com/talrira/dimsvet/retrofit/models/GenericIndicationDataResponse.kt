/*
 * Bundles the insert, update and delete parts for generic indications into one holder.
 */
package com.talrira.dimsvet.retrofit.models

class GenericIndicationDataResponse(
    val insert: InsertGenericIndicationData,
    val update: UpdateGenericIndicationData,
    val delete: DeleteGenericIndicationData
)
