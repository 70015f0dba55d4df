/*
 * Immutable record pairing a brand id with a generic id.
 */
package com.talrira.dimsvet.DB

class TsponsoredBrandCollection(
        val brand_id: String,
        val generic_id: String)
