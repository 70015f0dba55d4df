/*
 * Immutable record pairing an indication id with its name.
 */
package com.talrira.dimsvet.DB

class TindicationCollection constructor(
        val indication_id: String,
        val indication_name: String)
