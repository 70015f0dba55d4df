/*
 * Immutable link pairing one generic id with one therapitic id.
 */
package com.talrira.dimsvet.DB

class TtherapiticGenericCollection constructor(
        val generic_id: String,
        val therapitic_id: String)
