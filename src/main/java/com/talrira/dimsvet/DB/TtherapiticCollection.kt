/*
 * Holds a therapitic id and name that only the constructors can set, plus a publicly mutable
 * systemic class id, which stays null unless the three-argument constructor supplies it or a
 * caller assigns it later.
 */
package com.talrira.dimsvet.DB

class TtherapiticCollection {
    var therapitic_id: String? = null
        private set

    var therapitic_name: String? = null
        private set

    var therapitic_systemic_class_id: String? = null

    constructor(
        therapitic_id: String,
        therapitic_name: String,
        therapitic_systemic_class_id: String?
    ) {
        this.therapitic_id = therapitic_id
        this.therapitic_name = therapitic_name
        this.therapitic_systemic_class_id = therapitic_systemic_class_id
    }

    /**
     * Leaves therapitic_systemic_class_id null, so code reading it must handle absence.
     */
    constructor(therapitic_id: String, therapitic_name: String) {
        this.therapitic_id = therapitic_id
        this.therapitic_name = therapitic_name
    }
}
