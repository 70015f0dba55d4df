/*
 * Holds one specialty as an id and its text, both fixed at construction.
 */
package com.talrira.dimsvet.DB

class DspecialtyCollection(val id: String, val specialty: String)
