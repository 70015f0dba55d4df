package com.talrira.dimsvet.retrofit.models

/**
 * id and name are both nullable strings.
 */
class UpdateIndicationValue(val id: String?, val name: String?)
