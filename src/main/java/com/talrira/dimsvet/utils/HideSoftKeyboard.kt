package com.talrira.dimsvet.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object HideSoftKeyboard {
    /**
     * Hides the keyboard of the activity's focused view; nothing happens when no view has focus.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
