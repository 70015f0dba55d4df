/*
 * Holds a login reply: status, message, key and the user's profile fields, all as strings.
 */
package com.talrira.dimsvet.retrofit.models

class LoginResponse(
    val success: String,
    val message: String,
    val key: String,
    val name: String,
    val phone: String,
    val email: String, val occupation:String, val designation:String,
    val qualification:String, val bvc_no:String, val email_verified:String, val android_version: String,
    val district_id: String?, val thana_id: String?
)
