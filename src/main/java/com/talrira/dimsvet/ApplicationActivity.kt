package com.talrira.dimsvet

import android.app.Application

/**
 * The app's Application class, named in the manifest.
 */
class ApplicationActivity : Application()
