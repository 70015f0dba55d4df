/*
 * Holds the company insert, update and delete parts as three non-null, read-only properties.
 */
package com.talrira.dimsvet.retrofit.models

class CompanyResponse(
    val insert: InsertCompanyData,
    val update: UpdateCompanyData,
    val delete: DeleteCompanyData
)
