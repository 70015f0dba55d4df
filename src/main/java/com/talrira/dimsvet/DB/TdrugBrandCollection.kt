/*
 * A mutable holder for one drug brand row. Every field is nullable, and each of the four
 * constructors fills a different subset, leaving the rest null. Callers pick the constructor by
 * argument count and nullability, so which fields are present depends on the constructor that
 * built the object.
 */
package com.talrira.dimsvet.DB

class TdrugBrandCollection {
    /**
     * brand_id is the only field that every constructor sets.
     */
    var brand_id:String? = null
    var generic_id:String? = null
    var company_id:String? = null
    var brand_name:String? = null
    var form:String? = null
    var strength:String? = null
    var price:String? = null
    var packsize:String? = null
    var generic_name:String? = null
    var company_name:String? = null
    var pregnancy_name:String? = null
    /**
     * indication through pharmacology are filled only by the 18-argument constructor.
     */
    var indication:String? = null
    var precaution:String? = null
    var contra_indication:String? = null
    var side_effect:String? = null
    var dose:String? = null
    var withdrawal:String? = null
    var pregnancy_lactation:String? = null
    var pharmacology:String? = null

    /**
     * The only constructor that sets pregnancy_name; it takes 11 non-null arguments and leaves the
     * text fields null.
     */
    constructor(brand_id:String, generic_id:String, company_id:String, brand_name:String,
                generic_name : String, company_name:String,
                price:String, packsize:String, form: String,
                strength : String, pregnancy_name:String){
        // Assignments follow a different order from the parameters, but arguments bind by
        // position: after company_name, callers pass price, packsize, form and then strength.
        this.brand_id =brand_id
        this.generic_id = generic_id
        this.company_id =company_id
        this.brand_name =brand_name
        this.form =form
        this.strength = strength
        this.price =price
        this.packsize =packsize
        this.pregnancy_name = pregnancy_name
        this.generic_name = generic_name
        this.company_name = company_name
    }

    /**
     * Sets only brand_id; every other field stays null.
     */
    constructor(brand_id:String){
        this.brand_id =brand_id
    }

    /**
     * Takes the same first ten fields as the 11-argument constructor, but nullable and without
     * pregnancy_name, which stays null.
     */
    constructor(brand_id:String?, generic_id:String?, company_id:String?, brand_name:String?,
                generic_name : String?, company_name:String?,
                price:String?, packsize:String?, form: String?,
                strength : String?){
        this.brand_id =brand_id
        this.generic_id = generic_id
        this.company_id =company_id
        this.brand_name =brand_name
        this.form =form
        this.strength = strength
        this.price =price
        this.packsize =packsize
        this.generic_name = generic_name
        this.company_name = company_name
    }

    /**
     * Takes the ten list fields plus the eight text fields; pregnancy_name stays null here as
     * well.
     */
    constructor(brand_id:String?, generic_id:String?, company_id:String?, brand_name:String?,
                generic_name : String?, company_name:String?,
                price:String?, packsize:String?, form: String?,
                strength : String?, indication: String?,precaution: String?,
                contra_indication: String?,side_effect: String?,dose: String?,
                withdrawal: String?,pregnancy_lactation: String?,pharmacology: String?){
        this.brand_id =brand_id
        this.generic_id = generic_id
        this.company_id =company_id
        this.brand_name =brand_name
        this.form =form
        this.strength = strength
        this.price =price
        this.packsize =packsize
        this.generic_name = generic_name
        this.company_name = company_name

        this.indication =indication
        this.precaution =precaution
        this.contra_indication =contra_indication
        this.side_effect =side_effect
        this.dose =dose
        this.withdrawal =withdrawal
        this.pregnancy_lactation =pregnancy_lactation
        this.pharmacology =pharmacology
    }
}
