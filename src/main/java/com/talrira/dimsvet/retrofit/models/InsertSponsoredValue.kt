/*
 * Pairs nullable brand_id and generic_id strings, and either one may be null.
 */
package com.talrira.dimsvet.retrofit.models

class InsertSponsoredValue (
    val brand_id: String?,
    val generic_id: String?
)
