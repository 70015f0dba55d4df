/*
 * Wraps a single Pagination value and carries no other data.
 */
package com.talrira.dimsvet.retrofit.models

class MateValue(val pagination: Pagination)
