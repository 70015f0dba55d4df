package com.talrira.dimsvet.retrofit.models

/**
 * success is a plain string; callers compare it with "true". message may be absent.
 */
class ProfileResponse(
    val success: String,
    val message: String?
)
