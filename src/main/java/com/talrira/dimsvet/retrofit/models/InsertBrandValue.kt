/*
 * Holds eight brand strings, from brand_id through packsize, and all are non-null, so price and
 * packsize are kept as strings rather than numbers.
 */
package com.talrira.dimsvet.retrofit.models

class InsertBrandValue(
    val brand_id: String,
    val brand_name: String,
    val generic_id: String,
    val company_id: String,
    val form: String,
    val strength: String,
    val price: String,
    val packsize: String
)
