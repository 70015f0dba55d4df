/*
 * Groups the generic insert, update and delete parts as three non-null, read-only properties.
 */
package com.talrira.dimsvet.retrofit.models

class GenericDataResponse (
    val insert: InsertGenericData,
    val update: UpdateGenericData,
    val delete: DeleteGenericData
)
