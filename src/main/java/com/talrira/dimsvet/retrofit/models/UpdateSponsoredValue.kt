/*
 * Pairs a brand id with a generic id, and both may be null.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateSponsoredValue(val brand_id: String?, val generic_id: String?)
