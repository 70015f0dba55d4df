package com.talrira.dimsvet.service

/**
 * Intent action and extra names are namespaced with the package so they cannot clash with other
 * apps' strings.
 */
private const val ACTION_FOO = "com.talrira.dimsvet.service.action.FOO"
private const val ACTION_BAZ = "com.talrira.dimsvet.service.action.BAZ"

private const val EXTRA_PARAM1 = "com.talrira.dimsvet.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "com.talrira.dimsvet.service.extra.PARAM2"
