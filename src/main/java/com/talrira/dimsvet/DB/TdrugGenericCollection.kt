/*
 * Holds one generic drug's descriptive text as nullable strings: name, indication, precaution,
 * contraindication, dose, side effect, withdrawal, pregnancy/lactation and pharmacology. Code
 * outside the class can read these strings but cannot change them. Each of the four constructors
 * fills a different subset of fields, and any field a constructor skips stays null, so readers
 * must allow for null in every property.
 */
package com.talrira.dimsvet.DB

class TdrugGenericCollection {
    /**
     * Every property starts as null and is written only inside a constructor, because the private
     * setters leave no other way to change it after construction.
     */
    var generic_id: String? = null
        private set
    var generic_name: String? = null
        private set
    var precaution: String? = null
        private set
    var indication: String? = null
        private set
    var contra_indication: String? = null
        private set
    var dose: String? = null
        private set
    var side_effect: String? = null
        private set
    var withdrawal: String? = null
        private set
    var pregnancy_lactation: String? = null
        private set
    var pharmacology: String? = null
        private set

    constructor(
        generic_id: String,
        generic_name: String,
        precaution: String,
        contra_indication: String,
        side_effect: String,
        indication: String,
        dose: String,
        withdrawal: String,
        pregnancyLactation: String,
        pharmacology: String
    ) {
        // The parameter order here differs from the property order, with side_effect passed before
        // indication, so positional callers must follow this sequence. All ten fields end up
        // non-null.
        this.generic_id = generic_id
        this.generic_name = generic_name
        this.precaution = precaution
        this.contra_indication = contra_indication
        this.side_effect = side_effect
        this.indication = indication
        this.dose = dose
        this.withdrawal = withdrawal
        this.pregnancy_lactation = pregnancyLactation
        this.pharmacology = pharmacology
    }

    // generic_name is left unset
    constructor(
        generic_id:String?,
        indication:String?,
        precaution:String?,
        contra_indication:String?,
        side_effect:String?,
        dose:String?,
        withdrawal:String?,
        pregnancyLactation:String?,
        pharmacology:String?
    ) {
        // Every argument may be null, so a field can still be null after this constructor runs.
        // The second argument is indication, not a name.
        this.generic_id = generic_id
        this.indication = indication
        this.precaution = precaution
        this.contra_indication = contra_indication
        this.side_effect = side_effect
        this.dose = dose
        this.withdrawal = withdrawal
        this.pregnancy_lactation = pregnancyLactation
        this.pharmacology = pharmacology
    }

    // The last two parameters are not used
    constructor(
        precaution:String,
        indication:String,
        contra_indication:String,
        dose:String,
        side_effect:String,
        useless: String,
        useless2: Int
    ) {
        // Only these five text fields are filled, so generic_id, generic_name, withdrawal,
        // pregnancy_lactation and pharmacology all stay null.
        this.precaution = precaution
        this.indication = indication
        this.contra_indication = contra_indication
        this.dose = dose
        this.side_effect = side_effect
    }

    /**
     * Fills only the id and the name, so every descriptive field stays null.
     */
    constructor(generic_id: String, genericName: String) {
        this.generic_id = generic_id
        this.generic_name = genericName
    }
}
