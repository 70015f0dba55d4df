/*
 * Holds one favourite entry as publicly mutable nullable strings. One constructor fills everything
 * except brand_id, and the other fills only brand_id.
 */
package com.talrira.dimsvet.DB

class TfavouriteCollection {
    var generic_id: String? = null
    var generic_name: String? = null
    var company_name: String? = null
    var brand_name: String? = null
    var form: String? = null
    var strength: String? = null
    var price: String? = null
    var packsize: String? = null

    constructor(
        genericId: String,
        genericName: String,
        companyName: String,
        brandName: String,
        form: String,
        strength: String,
        price: String,
        packsize: String
    ) {
        generic_id = genericId
        this.generic_name = genericName
        company_name = companyName
        brand_name = brandName
        this.form = form
        this.strength = strength
        this.price = price
        this.packsize = packsize
    }

    /**
     * Its initializer runs before any constructor body, so the eight-argument constructor leaves
     * this field null.
     */
    var brand_id: String? = null

    constructor(brand_id: String) {
        this.brand_id = brand_id
    }
}
