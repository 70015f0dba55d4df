/*
 * Holds nullable id, name and systemic_class_id strings, and the class body is empty.
 */
package com.talrira.dimsvet.retrofit.models

class InsertTherapiticValue(
    val id: String?,
    val name: String?,
    val systemic_class_id: String?
) {
}
