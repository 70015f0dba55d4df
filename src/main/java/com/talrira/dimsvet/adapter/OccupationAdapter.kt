package com.talrira.dimsvet.adapter

/**
 * Occupation spinner rows of the profile form: the same rows as the sign-up form's SpinnerAdapter.
 */
typealias OccupationAdapter = SpinnerAdapter
