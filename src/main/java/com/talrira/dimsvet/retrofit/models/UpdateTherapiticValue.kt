/*
 * One therapitic record with an id, a name and a systemic class id, all nullable.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateTherapiticValue(val id: String?, val name: String?, val systemic_class_id: String?)
