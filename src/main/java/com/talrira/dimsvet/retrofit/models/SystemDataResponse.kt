/*
 * Groups the insert, update and delete parts of system data, none of them nullable.
 */
package com.talrira.dimsvet.retrofit.models

class SystemDataResponse(
    val insert: InsertSystemData,
    val update: UpdateSystemData,
    val delete: DeleteSystemData
)
