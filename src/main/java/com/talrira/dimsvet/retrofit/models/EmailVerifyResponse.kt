/*
 * Holds success, email_verified and message as mutable strings, so each can be reassigned after
 * creation.
 */
package com.talrira.dimsvet.retrofit.models

class EmailVerifyResponse(
    var success: String,
    var email_verified: String,
    var message: String
) {

}
