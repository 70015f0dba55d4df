/*
 * Holds two read-only strings, success and private, and both must be given at construction.
 */
package com.talrira.dimsvet.retrofit.models

class BaseToken(
    val success: String,
    val private: String
) {
}
