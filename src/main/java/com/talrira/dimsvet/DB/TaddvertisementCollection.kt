/*
 * Holds one advertisement row; company, generic and url may be null, while name, type and both
 * image paths are required.
 */
package com.talrira.dimsvet.DB

class TaddvertisementCollection (val ads_id: String, val company_id: String?, val generic_id: String?,
                                 val name: String,
                                 val type: String,
                                val bangla_image: String, val english_image: String,  val url: String?){

}
