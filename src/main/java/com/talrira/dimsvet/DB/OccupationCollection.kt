package com.talrira.dimsvet.DB

/**
 * One occupation row; id "0" marks the list's "select" placeholder.
 */
class OccupationCollection {
    var id: String
        private set

    var name: String
        private set

    constructor(id: String, name: String) {
        this.id = id
        this.name = name
    }
}
