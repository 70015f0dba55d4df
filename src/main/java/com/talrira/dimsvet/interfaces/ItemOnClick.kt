/*
 * Callback that hands the position of a clicked item to the object implementing it.
 */
package com.talrira.dimsvet.interfaces

interface ItemOnClick {
    fun OnClick(position: Int)
}
