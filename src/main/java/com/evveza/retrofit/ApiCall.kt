/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns an RxJava
 * Observable wrapping a retrofit Response, so callers read the status code and parsed body
 * themselves. With Retrofit's RxJava adapter, the request is sent when the Observable is
 * subscribed. Methods marked @FormUrlEncoded send their @Field arguments as a form body. Many
 * methods share the call_card_api endpoint with a single url field and differ only in the model
 * the response is parsed into.
 */
package com.evveza.retrofit

import com.elbefen.models.AccountDetails.Account
import com.elbefen.models.ModelAddSim
import com.elbefen.models.ModelBasic
import com.elbefen.models.ModelCallForward
import com.elbefen.models.ModelCallRate
import com.elbefen.models.ModelCardList
import com.elbefen.models.ModelCountryList
import com.elbefen.models.ModelEnumDel
import com.elbefen.models.ModelGPRSActivate
import com.elbefen.models.ModelGPRSPackages
import com.elbefen.models.ModelGetBalance
import com.elbefen.models.ModelGetToken
import com.elbefen.models.ModelLandLineActivate
import com.elbefen.models.ModelLandLineCountryList
import com.elbefen.models.ModelLandLineNumList
import com.elbefen.models.ModelNationalNumList
import com.elbefen.models.ModelRegister
import com.elbefen.models.ModelZoneList
import com.elbefen.models.ReloadCard.ModelReloadCard
import com.elbefen.models.SMSCall.ModelSMSCall
import com.elbefen.models.internetHistory.ModelInternetHistory
import com.elbefen.models.rechargeHistory.ModelRechargeHistory

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiCall {
    @POST("api/v1/getClientToken")
    fun getClientToken(): Observable<Response<ModelGetToken>>

    /**
     * The Kotlin parameter payment_nonce is sent under the form key token, so renaming the
     * parameter changes nothing on the wire, but changing the annotation value does.
     */
    @FormUrlEncoded
    @POST("api/v1/makeTransaction")
    fun makeTransaction(@Field("token") payment_nonce: String, @Field("amount") amount: String, @Field("card_number") card_number: String): Observable<Response<ModelBasic>>

    @POST("api/v1/getCards")
    fun getCardList(): Observable<Response<ModelCardList>>

    /**
     * Login answers with the same ModelRegister type as register, editProfile and getProfile, so
     * one parsing path serves all four.
     */
    @FormUrlEncoded
    @POST("api/v1/login")
    fun login(@Field("email") email: String, @Field("password") password: String): Observable<Response<ModelRegister>>

    /**
     * All fifteen parameters are non-null Strings, so every key is always present in the form; a
     * blank input is sent as an empty value, not omitted. The key birthsdate is sent exactly as
     * written here.
     */
    @FormUrlEncoded
    @POST("api/v1/register")
    fun register(@Field("title") title: String,
                 @Field("firstname") firstname: String,
                 @Field("lastname") lastname: String,
                 @Field("birthsdate") birthsdate: String,
                 @Field("address") address: String,
                 @Field("zip") zip: String,
                 @Field("city") city: String,
                 @Field("country") country: String,
                 @Field("document") document: String,
                 @Field("document_no") document_no: String,
                 @Field("phone") phone: String,
                 @Field("mobile") mobile: String,
                 @Field("business_name") business_name: String,
                 @Field("email") email: String,
                 @Field("password") password: String): Observable<Response<ModelRegister>>

    /**
     * Only these six profile fields are sent; email, address and document details set at
     * registration are not part of this request.
     */
    @FormUrlEncoded
    @POST("api/v1/editProfile")
    fun editProfile(@Field("title") title: String,
                    @Field("firstname") firstname: String,
                    @Field("lastname") lastname: String,
                    @Field("mobile") mobile: String,
                    @Field("phone") phone: String,
                    @Field("business_name") business_name: String): Observable<Response<ModelRegister>>

    @POST("api/v1/profile")
    fun getProfile(): Observable<Response<ModelRegister>>

    /**
     * This is fetched with GET, unlike most other endpoints here, including the landline country
     * list, which is a body-less POST.
     */
    @GET("api/v1/getCountries")
    fun getCountryList(): Observable<Response<ModelCountryList>>

    @FormUrlEncoded
    @POST("api/v1/getCallRate")
    fun getCallRate(@Field("from_country") from_country: String, @Field("to_country") to_country: String): Observable<Response<ModelCallRate>>

    /**
     * Posts to verifyOtp with the number and the code, pairing with sendOTP below, which posts
     * only the number. The reply is parsed as a card list.
     */
    @FormUrlEncoded
    @POST("api/v1/verifyOtp")
    fun cardActivate(@Field("number") number: String, @Field("activation_code") activation_code: String): Observable<Response<ModelCardList>>

    @FormUrlEncoded
    @POST("api/v1/deleteCard")
    fun deleteCard(@Field("number") number: String): Observable<Response<ModelCardList>>

    /**
     * From here on, every call_card_api method posts one url field to the same path. The caller's
     * url value therefore selects what the server returns, and it must match the model that
     * method's declared type parses.
     */
    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun getBalance(@Field("url") url: String): Observable<Response<ModelGetBalance>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun reloadCard(@Field("url") url: String): Observable<Response<ModelReloadCard>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun activateGPRS(@Field("url") url: String): Observable<Response<ModelGPRSActivate>>

    /**
     * zone_id is sent as a String even if it is numeric.
     */
    @FormUrlEncoded
    @POST("api/v1/gprsPackages")
    fun getGPRSPackages(@Field("zone_id") zone_id: String): Observable<Response<ModelGPRSPackages>>

    /**
     * Sends only the number; the matching code is later submitted through cardActivate.
     */
    @FormUrlEncoded
    @POST("api/v1/sendOtp")
    fun sendOTP(@Field("number") number: String): Observable<Response<ModelAddSim>>

    @GET("api/v1/zones")
    fun getZoneList(): Observable<Response<ModelZoneList>>

    @FormUrlEncoded
    @POST("api/v1/forgotpassword")
    fun forgotPassword(@Field("email") email: String): Observable<Response<ModelBasic>>

    @POST("api/v1/logout")
    fun logout(): Observable<Response<ModelBasic>>

    /**
     * Both password and password_confirmation are passed through unchanged; no comparison of the
     * two happens in this interface.
     */
    @FormUrlEncoded
    @POST("api/v1/changepassword")
    fun changePassword(@Field("old_password") old_password: String,
                       @Field("password") password: String,
                       @Field("password_confirmation") password_confirmation: String): Observable<Response<ModelBasic>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun getSMSCall(@Field("url") url: String): Observable<Response<ModelSMSCall>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun getNationalNumList(@Field("url") url: String): Observable<Response<ModelNationalNumList>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun getRechargeHistory(@Field("url") url: String): Observable<Response<ModelRechargeHistory>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun getInternetHistory(@Field("url") url: String): Observable<Response<ModelInternetHistory>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun getAccountDetails(@Field("url") url: String): Observable<Response<Account>>

    @POST("api/v1/getLandlineCountries")
    fun getLandLineCountryList(): Observable<Response<ModelLandLineCountryList>>

    @FormUrlEncoded
    @POST("api/v1/getLandlineNumbers")
    fun getLandLineNumList(@Field("country") country: String): Observable<Response<ModelLandLineNumList>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun activateLandLine(@Field("url") url: String): Observable<Response<ModelLandLineActivate>>

    /**
     * deleteLandLine and activateLandLineSecondary both parse into ModelEnumDel, so their
     * responses share one shape.
     */
    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun deleteLandLine(@Field("url") url: String): Observable<Response<ModelEnumDel>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun activateLandLineSecondary(@Field("url") url: String): Observable<Response<ModelEnumDel>>

    @FormUrlEncoded
    @POST("api/v1/call_card_api")
    fun callForward(@Field("url") url: String): Observable<Response<ModelCallForward>>

    @FormUrlEncoded
    @POST("api/v1/refer")
    fun referFriend(@Field("email") email: String): Observable<Response<ModelBasic>>
}
