package com.talrira.dimsvet.retrofit.models

/**
 * success is a plain string; callers compare it with "true".
 */
class ProfileResponse(
    val success: String
)
