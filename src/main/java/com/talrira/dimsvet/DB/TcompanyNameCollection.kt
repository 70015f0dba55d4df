/*
 * A company id and name; company_order can be read but stays null, since nothing here sets it.
 */
package com.talrira.dimsvet.DB

class TcompanyNameCollection (val company_id: String, val company_name:String) {
    var company_order: String? = null
        private set

}
