/*
 * Holds eight read-only strings, from ads_id through url, and every one is nullable, so each read
 * must allow for null.
 */
package com.talrira.dimsvet.retrofit.models

class InsertAddValue(
    val ads_id: String?,
    val company_id: String?,
    val generic_id: String?,
    val name: String?,
    val type: String?,
    val english_image: String?,
    val bangla_image: String?,
    val url: String?
)
