/*
 * Plain holder pairing a history entry id with a brand id.
 */
package com.talrira.dimsvet.DB

class BrandHistoryCollection(val id:String, val brand_id:String)
