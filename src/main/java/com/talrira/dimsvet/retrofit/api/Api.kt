/*
 * Retrofit declaration of the backend endpoints. Every one is a POST returning a Call that the
 * caller must execute or enqueue. getKey, registration and login send a P-Auth-Token header, and
 * every other call sends X-Auth-Token. The list endpoints share one shape: page in the query
 * string, then limit and date in the form body. Retrofit leaves out a null @Field, @Query or
 * @Header value, so callers may pass null to omit one.
 */
package com.talrira.dimsvet.retrofit.api

import com.google.gson.JsonObject
import com.talrira.dimsvet.retrofit.models.AddDrugResponse
import com.talrira.dimsvet.retrofit.models.AddvertisementResponse
import com.talrira.dimsvet.retrofit.models.BaseToken
import com.talrira.dimsvet.retrofit.models.BookmarkList
import com.talrira.dimsvet.retrofit.models.BookmarkSaveResponse
import com.talrira.dimsvet.retrofit.models.BrandDataResponse
import com.talrira.dimsvet.retrofit.models.CompanyResponse
import com.talrira.dimsvet.retrofit.models.EmailVerifyResponse
import com.talrira.dimsvet.retrofit.models.GenericDataResponse
import com.talrira.dimsvet.retrofit.models.GenericIndicationDataResponse
import com.talrira.dimsvet.retrofit.models.GenericTherapiticDataResponse
import com.talrira.dimsvet.retrofit.models.IndicationDataResponse
import com.talrira.dimsvet.retrofit.models.LoginResponse
import com.talrira.dimsvet.retrofit.models.ProfileResponse
import com.talrira.dimsvet.retrofit.models.SponsoredDataResponse
import com.talrira.dimsvet.retrofit.models.SystemDataResponse
import com.talrira.dimsvet.retrofit.models.TherapiticDataResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface Api {
    /**
     * Sends no body, only the P-Auth-Token header, and parses the reply into BaseToken.
     */
    @POST("getkey")
     fun getKey(
            @Header("P-Auth-Token") header: String) : Call<BaseToken>

    /**
     * The reply stays a raw Gson JsonObject rather than a typed model, so callers must read its
     * keys by name.
     */
    @FormUrlEncoded
    @POST("register")
     fun registration(
            @Header("P-Auth-Token") header: String,
            @Field("name") name: String?,
            @Field("phone") phone: String?,
            @Field("email") email: String?,
            @Field("occupation") occupation: String?,
            @Field("password") password: String?,
            @Field("password_confirmation") password_confirmation: String?,
            @Field("bvc_no") bvc_no: String?
    ): Call<JsonObject>

    /**
     * Credentials are the phone number and password, both sent as form fields, and the reply is
     * parsed into LoginResponse.
     */
    @FormUrlEncoded
    @POST("login")
     fun login(
            @Header("P-Auth-Token") header: String,
            @Field("phone") phone: String?,
            @Field("password") password: String?): Call<LoginResponse>

    /**
     * Any profile field passed as null is dropped from the form body, so only non-null fields are
     * sent. district_id and thana_id are strings here even though they name ids.
     */
    @FormUrlEncoded
    @POST("profile")
     fun profile(
            @Header("X-Auth-Token") header: String?,
            @Field("name") name: String?,
            @Field("email") email: String?,
            @Field("occupation") occupation: String?,
            @Field("designation") designation: String?,
            @Field("bvc_no") bvc_no: String?,
            @Field("qualification") qualification: String?,
            @Field("district_id") district_id: String?,
            @Field("thana_id") thana_id: String?
    ): Call<ProfileResponse>

    /**
     * The reply reuses ProfileResponse, as do sendEmail, saveEmail and bookmarkDelete.
     */
    @FormUrlEncoded
    @POST("savefcm")
     fun saveFCM(
            @Header("X-Auth-Token") header: String?,
            @Field("fcm") fcm: String?): Call<ProfileResponse>

    /**
     * This is the only endpoint that parses its reply into EmailVerifyResponse.
     */
    @FormUrlEncoded
    @POST("emailverify/check")
     fun emailVerifiedCheck(
            @Header("X-Auth-Token") header: String?,
            @Field("email") email: String?): Call<EmailVerifyResponse>

    /**
     * Uses a different path from saveEmail but sends the same single email field.
     */
    @FormUrlEncoded
    @POST("emailverify/send")
     fun sendEmail(
            @Header("X-Auth-Token") header: String?,
            @Field("email") email: String?): Call<ProfileResponse>


    @FormUrlEncoded
    @POST("saveemail")
     fun saveEmail(
            @Header("X-Auth-Token") header: String?,
            @Field("email") email: String?): Call<ProfileResponse>

    /**
     * page travels in the URL query even though the call is a POST, while limit and date go in the
     * form body. Every later call with these four parameters differs from this one only in its
     * path and reply model.
     */
    @FormUrlEncoded
    @POST("company")
     fun companyData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<CompanyResponse>

    @FormUrlEncoded
    @POST("brand")
     fun brandData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<BrandDataResponse>

    @FormUrlEncoded
    @POST("generic")
     fun genericData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<GenericDataResponse>

    /**
     * The path has a segment after "generic". Because it has no leading slash, it resolves below
     * the base URL's path.
     */
    @FormUrlEncoded
    @POST("generic/indication")
     fun genericIndicationData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<GenericIndicationDataResponse>

    @FormUrlEncoded
    @POST("generic/therapitic")
     fun genericTherapiticData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<GenericTherapiticDataResponse>

    @FormUrlEncoded
    @POST("indication")
     fun indicationData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<IndicationDataResponse>

    @FormUrlEncoded
    @POST("therapitic")
     fun therapiticData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<TherapiticDataResponse>

    @FormUrlEncoded
    @POST("system")
     fun systemData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<SystemDataResponse>

    /**
     * Every drug attribute is free text, and a null one drops out of the form.
     */
    @FormUrlEncoded
    @POST("drug/add")
     fun drugAdd(
            @Header("X-Auth-Token") header: String?,
            @Field("brandname") brandname: String?,
            @Field("strength") strength: String?,
            @Field("form") form: String?,
            @Field("genericname") genericname: String?,
            @Field("company") company: String?): Call<AddDrugResponse>

    /**
     * A save names both item_type and item_id.
     */
    @FormUrlEncoded
    @POST("bookmark/save")
     fun bookmarkSave(
            @Header("X-Auth-Token") header: String?,
            @Field("item_type") item_type: String?,
            @Field("item_id") item_id: String?): Call<BookmarkSaveResponse>

    /**
     * Delete identifies the bookmark by item_id alone, without item_type.
     */
    @FormUrlEncoded
    @POST("bookmark/delete")
     fun bookmarkDelete(
            @Header("X-Auth-Token") header: String?,
            @Field("item_id") item_id: String?): Call<ProfileResponse>

    // No @Field here, so the request is not form-encoded
    @POST("bookmark")
     fun bookmarkListData(
            @Header("X-Auth-Token") header: String?,
            @Query("page") page: String
    ): Call<BookmarkList>

    /**
     * Same page, limit and date shape as companyData, parsed into SponsoredDataResponse.
     */
    @FormUrlEncoded
    @POST("sponsored")
     fun sponsoredData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<SponsoredDataResponse>

    /**
     * Same list shape again, and the reply model keeps the spelling AddvertisementResponse.
     */
    @FormUrlEncoded
    @POST("advertisement")
     fun addvertisementData(
            @Query("page") page: String?,
            @Header("X-Auth-Token") header: String?,
            @Field("limit") limit: String?,
            @Field("date") date: String?): Call<AddvertisementResponse>

}
