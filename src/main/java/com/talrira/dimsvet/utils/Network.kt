package com.talrira.dimsvet.utils

import android.content.Context
import android.net.ConnectivityManager

object Network {
    /**
     * True when the device has an active network that is connected.
     */
    fun isNetwork(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
