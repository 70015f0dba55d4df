/*
 * Pairs a generic id with an indication id, and both may be null.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateGenericIndicationValue(val generic_id: String?, val indication_id: String?)
