/*
 * Immutable link pairing one generic id with one indication id.
 */
package com.talrira.dimsvet.DB

class TindicationGenericIndexCollection constructor(
        val generic_id: String,
        val indication_id: String)
