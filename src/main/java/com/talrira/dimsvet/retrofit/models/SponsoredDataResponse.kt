/*
 * Groups the insert, update and delete parts of sponsored data, none of them nullable.
 */
package com.talrira.dimsvet.retrofit.models

class SponsoredDataResponse(
    val insert: InsertSponsoredData,
    val update: UpdateSponsoredData,
    val delete: DeleteSponsoredData
)
