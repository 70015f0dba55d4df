/*
 * Plain holder for one advertisement record, with every field kept as a string.
 */
package com.talrira.dimsvet.DB

class AddDataCollection(val id:String, val name:String, val image:String, val link:String, val valid_till:String, val updated_at:String, val created_at:String)
