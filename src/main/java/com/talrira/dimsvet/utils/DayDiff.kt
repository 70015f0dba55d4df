package com.talrira.dimsvet.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

object DayDiff {
    /**
     * Whole days from date to now. date is either a plain day ("2019-11-13", the stored default)
     * or CurrentTime's "yyyy-MM-dd HH:mm:ss".
     */
    fun getDaysDifference(date: String): Int {
        val pattern = if (date.length > 10) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd"
        val from = SimpleDateFormat(pattern, Locale.US).parse(date)!!
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - from.time).toInt()
    }
}
