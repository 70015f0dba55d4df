/*
 * Holds string arrays per field (password, confirmation, phone, email), and each may be null.
 */
package com.talrira.dimsvet.retrofit.models

class Message(
    val password: Array<String>?,
    val password_confirmation: Array<String>?,
    val phone: Array<String>?,
    val email: Array<String>?
)
