/*
 * Holds one required, read-only string, next, and has no other members.
 */
package com.talrira.dimsvet.retrofit.models

class Link(
    val next: String
) {
}
