/*
 * One company record holding its id and name, both nullable strings.
 */
package com.talrira.dimsvet.retrofit.models

class UpdateCompanyValue(val company_id: String?, val company_name: String?)
