/*
 * Immutable systemic record holding an id, a name, a parent id and a child value.
 */
package com.talrira.dimsvet.DB

class TsystemicCollection(
        val systemic_id: String,
        val systemic_name: String,
        val systemic_parent_id: String,
        val child: String
)
