/*
 * Bundles the insert, update and delete parts for bookmark lists into one object.
 */
package com.talrira.dimsvet.retrofit.models

class BookmarkList (
    val insert: InsertBookmarkListData,
    val update: UpdateBookmarkListData,
    val delete: DeleteBookmarkListData
    ) {
}
