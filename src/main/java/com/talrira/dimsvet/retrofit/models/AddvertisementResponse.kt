/*
 * Groups three values, insert, update and delete, into one holder with read-only properties.
 */
package com.talrira.dimsvet.retrofit.models

class AddvertisementResponse (
    val insert: InsertAddData,
    val update: UpdateAddData,
    val delete: DeleteAddData
)
