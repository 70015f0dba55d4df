/*
 * Registration reply where key is required, success may be null, and message defaults to null.
 */
package com.talrira.dimsvet.retrofit.models

class RegistrationResponse(val success: String?, val key: String, val message: Message? = null)
