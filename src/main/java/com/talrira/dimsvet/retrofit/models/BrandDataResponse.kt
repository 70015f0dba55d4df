/*
 * Holds the brand insert, update and delete parts together, and none of the three may be null.
 */
package com.talrira.dimsvet.retrofit.models

class BrandDataResponse(
    val insert: InsertBrandData,
    val update: UpdateBrandData,
    val delete: DeleteBrandData
)
