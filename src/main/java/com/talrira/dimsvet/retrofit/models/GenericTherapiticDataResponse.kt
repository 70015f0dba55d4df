/*
 * Holds the insert, update and delete parts for generic therapitic entries, and all three are
 * required.
 */
package com.talrira.dimsvet.retrofit.models

class GenericTherapiticDataResponse (
    val insert: InsertGenericTherapiticData,
    val update: UpdateGenericTherapiticData,
    val delete: DeleteGenericTherapiticData
)
