package com.talrira.dimsvet.retrofit.models

/**
 * success is a plain string, "true" or "false".
 */
class AddDrugResponse(
    val success: String
)
