/*
 * Holds page counts and sizes as strings, plus one Link value.
 */
package com.talrira.dimsvet.retrofit.models

class Pagination(
    val total: String, val count: String, val per_page: String
    , val current_page: String, val total_pages: String, val links: Link
)
