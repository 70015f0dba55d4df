package com.talrira.dimsvet.utils

object OccupationArray {
    /**
     * The occupation labels of the sign-up list; the index is the stored occupation code and 0 is
     * the "select" row. Each read gives a new array, so a caller may change its copy.
     */
    val occ: Array<String>
        get() = arrayOf(
            "----Select Occupation----", "AI Technician", "Farmer", "Pharmacy Owner (Veterinary)",
            "Pharmacy Salesman (Veterinary)", "Pet Owner", "Veterinary Physician", "Veterinary Surgeon",
            "Veterinary Pharmacist", "Other"
        )
}
