package com.talrira.dimsvet.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CurrentTime {
    /**
     * Now as "yyyy-MM-dd HH:mm:ss", e.g. "2020-05-17 14:03:09": the date a table was last synced.
     */
    fun getCurrentTime(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    }
}
