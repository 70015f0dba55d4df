package com.talrira.dimsvet.DB

/**
 * One district row; id "0" marks the list's "select" placeholder.
 */
class DistrictCollection {
    var id: String
        private set

    var name: String
        private set

    constructor(id: String, name: String) {
        this.id = id
        this.name = name
    }
}
