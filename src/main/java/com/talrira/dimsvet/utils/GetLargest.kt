package com.talrira.dimsvet.utils

object GetLargest {
    /**
     * The largest of three decimal strings, e.g. the insert, update and delete page counts.
     */
    fun getLargestNumber(first: String, second: String, third: String): Int {
        return maxOf(first.toInt(), second.toInt(), third.toInt())
    }
}
