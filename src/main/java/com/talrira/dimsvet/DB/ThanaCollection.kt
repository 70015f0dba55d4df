/*
 * Holds an id and a name that only the constructors set, plus a mutable dist_id that the
 * two-argument constructor leaves null.
 */
package com.talrira.dimsvet.DB

class ThanaCollection {
    var id: String
        private set

    var name: String
        private set

    var dist_id: String? = null

    constructor(id: String, name: String, dist_id: String) {
        this.id = id
        this.name = name
        this.dist_id = dist_id
    }

    constructor(id: String, name: String) {
        this.id = id
        this.name = name
    }
}
