/*
 * Asks the package manager whether a package is present on the device.
 */
package com.talrira.dimsvet.utils

import android.content.Context
import android.content.pm.PackageManager

object IsAppInstalled {
    /**
     * True when the package manager knows packageName.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
