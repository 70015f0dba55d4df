/*
 * Brand record tied to a generic and a company; unlike most records here, none of its fields is
 * nullable.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateBrandValue(
    val brand_id: String,
    val brand_name: String,
    val generic_id: String,
    val company_id: String,
    val form: String,
    val strength: String,
    val price: String,
    val packsize: String
)
