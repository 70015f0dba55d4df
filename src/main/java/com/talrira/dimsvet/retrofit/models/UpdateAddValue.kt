/*
 * One ad record of nullable strings: ids, name, type, English and Bangla images, and a url.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateAddValue(
    val ads_id: String?, val company_id: String?, val generic_id: String?, val name: String?
    , val type: String?, val english_image: String?, val bangla_image: String?, val url: String?
)
