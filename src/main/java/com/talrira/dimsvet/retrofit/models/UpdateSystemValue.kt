package com.talrira.dimsvet.retrofit.models

/**
 * id, name and parent_id are all nullable strings.
 */
class UpdateSystemValue(val id: String?, val name: String?, val parent_id: String?)
