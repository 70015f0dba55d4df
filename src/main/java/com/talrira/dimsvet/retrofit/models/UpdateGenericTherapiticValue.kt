/*
 * Pairs a generic id with a therapitic id, and both may be null.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateGenericTherapiticValue(val generic_id: String?, val therapitic_id: String?)
