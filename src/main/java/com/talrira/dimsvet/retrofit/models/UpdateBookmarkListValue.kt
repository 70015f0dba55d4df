/*
 * One bookmark entry with its id, item type and item id, each nullable.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateBookmarkListValue(val id: String?, val item_type: String?, val item_id: String?)
