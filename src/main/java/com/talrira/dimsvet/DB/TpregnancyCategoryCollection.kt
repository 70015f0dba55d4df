/*
 * Immutable pregnancy category record holding an id, a name and a description.
 */
package com.talrira.dimsvet.DB

class TpregnancyCategoryCollection constructor(
        val pregnancy_id: String,
        val pregnancy_name: String,
        val pregnancy_description: String)
