package com.talrira.dimsvet.retrofit.models

/**
 * Holds an indication's id and name; both are nullable.
 */
class InsertIndicationValue(
    val id: String?,
    val name: String?
)
