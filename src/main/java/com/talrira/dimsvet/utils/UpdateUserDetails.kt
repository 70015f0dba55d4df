package com.talrira.dimsvet.utils

import com.talrira.dimsvet.sharedprefrences.PrefManager

/**
 * Stores the signed-in user's details as soon as it is constructed. A null key, email-verified
 * flag or android version is stored as "".
 */
class UpdateUserDetails(
    prefManager: PrefManager,
    name: String?,
    phone: String?,
    occupation: String?,
    designation: String?,
    qualification: String?,
    bvc: String?,
    email: String?,
    emailVerified: String?,
    androidVersion: String?,
    key: String?
) {
    init {
        prefManager.userName = name
        prefManager.userPhone = phone
        prefManager.userOccupation = occupation
        prefManager.userDesignation = designation
        prefManager.userQualification = qualification
        prefManager.userBvc = bvc
        prefManager.userEmail = email
        prefManager.IS_EMAIL_VERIFIED = emailVerified ?: ""
        prefManager.ANDROID_VERSION = androidVersion ?: ""
        prefManager.USER_KEY = key ?: ""
    }
}
