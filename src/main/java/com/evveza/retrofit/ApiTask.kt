// ApiTask gives subscribeWith the type argument DisposableObserver<*>, outside its bound Observer<in Response<X>>; erased, it is what runs.
@file:Suppress("UPPER_BOUND_VIOLATED")
package com.evveza.retrofit

import android.content.Context
import android.util.Log

import com.veltetec.utility.Utility
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.retrofit.RetrofitApp
import com.elbefen.retrofit.WebAPI

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Single access point for the requests defined here. Each public method first checks connectivity.
 * If the device is online, it starts the request and returns its observer. If not, it reports the
 * no-internet message to mCallback and returns null. The constructor is private, so the only way
 * to get an instance is the companion's instance property.
 */
class ApiTask private constructor() {

    /**
     * Built from RetrofitApp's default instance. Register, login, profile, list, card and payment
     * calls go through it.
     */
    private val apiCall: ApiCall
    /**
     * Built from RetrofitApp's XML instance. Every method that builds a full gateway URL and
     * passes it as a string uses this service.
     */
    private val apiXMLCall: ApiCall
    /**
     * Application context captured at construction. The public methods use the context passed to
     * them instead of this field.
     */
    private val context: Context

    /**
     * Runs only once, on the first successful read of instance, so RetrofitApp must be initialized
     * before any caller touches ApiTask.
     */
    init {
        var retrofit = RetrofitApp.getInstance()
        if (retrofit == null) {
            // This only logs. Execution continues to the !! below, which then throws
            // NullPointerException. The constructor therefore fails, the companion's apiTask stays
            // null, and the next read of instance tries again.
            Log.e(
                "Tag",
                "Retrofit not initialized, please call RetrofitApp.initRetrofit() in your application's onCreate()"
            )
        }
        apiCall = retrofit!!.create(ApiCall::class.java)

        // Checked separately from the default instance. Both instances must exist, because either
        // one missing makes the constructor throw before the object is complete.
        var retrofitXml = RetrofitApp.getXmlInstance()
        if (retrofitXml == null) {
            Log.e(
                "Tag",
                "RetrofitXML not initialized, please call RetrofitApp.initRetrofit() in your application's onCreate()"
            )
        }
        apiXMLCall = retrofitXml!!.create(ApiCall::class.java)
        // Read only after both services were created, so a failure above never reaches this line.
        context = RetrofitApp.getContext()

    }

    /**
     * Every request method calls this first, and nothing is sent when it returns false.
     */
    fun isInternetAvailable(context: Context): Boolean {
        return Utility.isInternetAvailable(context)
    }

    /**
     * The text comes from the given context's resources, so it follows that context's locale and
     * configuration.
     */
    fun noInternetError(context: Context): String {
        return context.resources.getString(R.string.e_no_internet)
    }

    /**
    Register
     */
    fun register(
        context: Context,
        title: String,
        name: String,
        surname:String,
        dob: String,
        address:String, zip_code:String,city:String,
        country:String, document:String,document_no:String,phone:String, mobile: String, company:String,
        email: String,
        password: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        // Pattern shared by all request methods. The request runs on the io scheduler and its
        // results arrive on the Android main thread. subscribeWith returns the same ApiCallback it
        // subscribed, so the caller can dispose it, for example when a screen goes away. Each
        // method hands ApiCallback a different WebAPI.RES constant.
        return if (isInternetAvailable(context)) {
            // All of these arguments are Strings, so this order must match ApiCall.register
            // exactly. A swapped pair, such as city and country, would compile and send wrong
            // data.
            apiCall.register(
                title,name,surname,dob,address,zip_code,city,country,document,document_no,phone,mobile,company,
                email,
                password
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ApiCallback(mCallback, WebAPI.RES.REGISTER))
        } else {
            // Offline case: the error is delivered synchronously on the calling thread, before
            // this method returns. The null return means there is no request to dispose.
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Login
     */
    fun login(
        context: Context,
        email: String,
        password: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        // Unlike the other methods, login wraps the whole call. An exception thrown while building
        // or subscribing is printed and turned into a null return. Unlike the offline case,
        // mCallback is not called on this path. Errors from the request itself arrive later
        // through the observer, not here.
        try {
            return if (isInternetAvailable(context)) {
                apiCall.login(email, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith<DisposableObserver<*>>(
                        ApiCallback(
                            mCallback,
                            WebAPI.RES.LOGIN
                        )
                    )
            } else {
                // Same offline handling as the other methods. The null returned inside the try
                // block leaves the method directly.
                mCallback.onResponseError(noInternetError(context))
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when the try block threw.
        return null
    }

    /**
    Forgot Password
     */
    fun forgotPassword(
        context: Context,
        email: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        // Only the email is sent, through the JSON service.
        return if (isInternetAvailable(context)) {
            apiCall.forgotPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.FORGOT_PASSWORD
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Logout
     */
    fun logout(
        context: Context,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        // Takes no arguments beyond the context and callback. Any session data the request needs
        // is not passed from here.
        return if (isInternetAvailable(context)) {
            apiCall.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.LOGOUT
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Profile
     */
    fun getProfile(
        context: Context,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            apiCall.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_PROFILE
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Edit Profile
     */
    fun editProfile(
        context: Context,
        title: String,
        name: String,
        surname:String,
        mobile: String, phone:String, company:String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        // Six Strings passed positionally: title, name, surname, mobile, phone, company. Note that
        // mobile comes before phone here, the reverse of register.
        return if (isInternetAvailable(context)) {
            apiCall.editProfile(
                title,name,surname,mobile,phone,company
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.EDIT_PROFILE
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }


    /**
    Change Password
     */
    fun changePassword(
        context: Context, old_password: String, password: String, password_confirmation: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        // The three password values are forwarded unchanged. Nothing here compares password with
        // password_confirmation.
        return if (isInternetAvailable(context)) {
            apiCall.changePassword(
                old_password, password, password_confirmation
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.CHANGE_PASSWORD
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Balance
     */
    fun getBalance(
        context: Context,
        command: String,
        onum: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // The gateway URL is built by plain concatenation, with command and onum inserted
            // unencoded, so they must already be valid query text. For command "c" and onum "123",
            // the URL ends in "&command=c&onum=123".
            var url =
                "https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum
            // The full URL carries the service credentials, so only the request parameters are logged
            Log.d("url", "command=" + command + "&onum=" + onum)
            // The whole URL string is the only argument, so every query parameter must already be
            // in it.
            apiXMLCall.getBalance(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_BALANCE
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    SMS and Call History
     */
    fun getSMSCall(
        context: Context,
        command: String,
        onum: String,
        started: String,
        finished: String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            var url =
                "https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum
            // The full URL carries the service credentials, so only the request parameters are logged
            Log.d("url", "command=" + command + "&onum=" + onum)
            // started and finished are appended after the log call, so the logged text leaves out
            // the date range. The final URL ends in "&onum=123&started=…&finished=…", with both
            // dates inserted unencoded.
            apiXMLCall.getSMSCall(url + "&started=" + started + "&finished=" + finished)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_SMS_CALL
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Recharge History
     */
    fun getRechargeHistory(
        context: Context,
        command: String,
        onum: String,
        started: String,
        finished: String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // Query order is command, onum, started, finished, all unencoded, and nothing is
            // logged. For onum "123", started "a" and finished "b", the URL ends in
            // "&onum=123&started=a&finished=b".
            apiXMLCall.getRechargeHistory("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum + "&started=" + started + "&finished=" + finished)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.RECHARGE_HISTORY
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Internet  History
     */
    fun getInternetHistory(
        context: Context,
        command: String,
        onum: String,
        started: String,
        finished: String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // Same query shape as the recharge history. Only the service method and the WebAPI.RES
            // constant differ.
            apiXMLCall.getInternetHistory("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum + "&started=" + started + "&finished=" + finished)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.INTERNET_HISTORY
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Start internet
     */
    fun activateGPRS(
        context: Context,
        command: String,
        onum: String, activate: String,
        packettype: String, packetid: String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // activate, packettype and packetid are appended unencoded after onum, in that order.
            apiXMLCall.activateGPRS("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum + "&activate=" + activate + "&packettype=" + packettype + "&packetid=" + packetid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.ACTIVATE_GPRS
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Activate Landline Number
     */
    fun activateLandLine(
        context: Context,
        command: String,
        onum: String, enum: String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // Case-sensitive comparison. Only an exact match with
            // WebAPI.CMD_ACTIVATE_LANDLINE_PRIMARY uses activateLandLine. Every other command,
            // including one that differs only in letter case, uses activateLandLineSecondary with
            // its own RES constant. Both branches build the same URL and pass command through
            // unchanged.
            if (command.equals(WebAPI.CMD_ACTIVATE_LANDLINE_PRIMARY)) {
                apiXMLCall.activateLandLine("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum + "&enum=" + enum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith<DisposableObserver<*>>(
                        ApiCallback(
                            mCallback,
                            WebAPI.RES.ACTIVATE_LANDLINE
                        )
                    )
            } else
                apiXMLCall.activateLandLineSecondary("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum + "&enum=" + enum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith<DisposableObserver<*>>(
                        ApiCallback(
                            mCallback,
                            WebAPI.RES.ACTIVATE_LANDLINE_SECONDARY
                        )
                    )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Delete Landline number
     */
    fun deleteLandLine(
        context: Context,
        command: String,
        onum: String, enum: String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // Same query as activation, with command, onum and enum, but there is no branching on
            // command here.
            apiXMLCall.deleteLandLine("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum + "&enum=" + enum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.DELETE_LANDLINE
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Call forwarding
     */
    fun callForward(
        context: Context,
        command: String, onum: String, redirect: String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // Only redirect is encoded, using URLEncoder's form encoding. For example, "+49 30 1"
            // becomes "%2B49+30+1", so the leading plus sign reaches the gateway as a literal
            // character and is not read as a space.
            apiXMLCall.callForward("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum + "&redirect=" + URLEncoder.encode(redirect, "UTF-8"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.CALL_FOWARD
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Reload Balance
     */
    fun reloadCard(
        context: Context,
        command: String, onum: String, amount: String, curr: String,orderid: String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // amount, curr and orderid are appended unencoded. The amount is sent exactly as the
            // caller formatted it, with no number conversion here.
            apiXMLCall.reloadCard("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" + command + "&onum=" + onum + "&amount=" + amount + "&curr=" + curr +"&orderid="+orderid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.RELOAD_CARD
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }



    /**
    get national number list
     */
    fun getNationalNumList(
        context: Context,
        number:String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // The command is fixed to shownum rather than taken from a parameter. number is
            // form-encoded the same way as redirect in callForward.
            apiXMLCall.getNationalNumList("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=shownum&num=" + URLEncoder.encode(number, "UTF-8"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_NATIONAL_NUM_LIST
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    get account details
     */
    fun getAccountDetails(
        context: Context,
        command:String, mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // Only command is added to the base query. Unlike the other gateway calls, no onum is
            // sent.
            apiXMLCall.getAccountDetails("https://xmlgate.example/xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=" +command)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_ACCOUNT_DETAILS
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }


    /**
    Get Country List
     */
    fun getCountryList(
        context: Context,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // From here on, the methods use the JSON service apiCall and build no URLs themselves.
            apiCall.getCountryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_COUNTRY_LIST
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Get Landline Country List
     */
    fun getLandLineCountryList(
        context: Context,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            apiCall.getLandLineCountryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_LANDLINE_COUNTRY_LIST
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Get LandLine Number List
     */
    fun getLandLineNumList(
        context: Context,
        selCountry: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // selCountry is forwarded as given, with no check for an empty value.
            apiCall.getLandLineNumList(selCountry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_LANDLINE_NUM_LIST
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }


    /**
    Refer Friend
     */
    fun referFriend(
        context: Context,
        email: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            apiCall.referFriend(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.REFER_FRIEND
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Get GPRS Packages
     */
    fun getGPRSPackages(
        context: Context,
        zone_id: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // zone_id is a String, passed unchanged to the service.
            apiCall.getGPRSPackages(zone_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_GPRS_PACKAGE
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }


    /**
    Get Call Rate
     */
    fun getCallRate(
        context: Context,
        from_country: String, to_country: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // The argument order is from_country, then to_country. Swapping them would ask for the
            // reverse direction's rate without any compile error.
            apiCall.getCallRate(from_country, to_country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_CALL_RATE
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Send OTP
     */
    fun sendOTP(
        context: Context,
        number: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            apiCall.sendOTP(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.SEND_OTP
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }


    /**
    Delete Card
     */
    fun deleteCard(
        context: Context,
        number: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            apiCall.deleteCard(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.DELETE_CARD
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Card Activation
     */
    fun cardActivate(
        context: Context,
        number: String,
        activation_code: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // The observer gets WebAPI.RES.VERIFY_OTP, not a card-activation constant. Code that
            // handles responses by that constant sees this result under VERIFY_OTP.
            apiCall.cardActivate(number, activation_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.VERIFY_OTP
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Make Transaction
     */
    fun makeTransaction(
        context: Context,
        payment_nonce: String, amount: String,
        card_number: String,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // payment_nonce, amount and card_number are forwarded in that order. amount stays a
            // String.
            apiCall.makeTransaction(payment_nonce, amount, card_number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.MAKE_TRANSACTION
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Get Card List
     */
    fun getCardList(
        context: Context,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            apiCall.getCardList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_CARD_LIST
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Get Client Token
     */
    fun getClientToken(
        context: Context,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            // Takes no parameters, and the result is delivered through ApiCallback like every
            // other request.
            apiCall.getClientToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_CLIENT_TOKEN
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }

    /**
    Get Zone List
     */
    fun getZoneList(
        context: Context,
        mCallback: OnResponseCallback<*>
    ): DisposableObserver<*>? {
        return if (isInternetAvailable(context)) {
            apiCall.getZoneList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableObserver<*>>(
                    ApiCallback(
                        mCallback,
                        WebAPI.RES.GET_ZONE_LIST
                    )
                )
        } else {
            mCallback.onResponseError(noInternetError(context))
            null
        }
    }



    /**
     * Wraps a file as a multipart part. For key "image" and file /x/a.jpg, the part gets form
     * field name "image" and file name "a.jpg", with content type multipart/form-data. A null file
     * gives null and no part.
     */
    private fun getFile(key: String, file: File?): MultipartBody.Part? {
        var mPart: MultipartBody.Part? = null

        if (file != null) {
            // file!! cannot fail here because of the surrounding null check. The body reads the
            // file's bytes when the request is written, not at this point.
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file!!)
            mPart = MultipartBody.Part.createFormData(key, file!!.getName(), requestFile)
        }

        return mPart
    }

    /**
     * Text field for a multipart request. A null input gives null rather than an empty body, so a
     * missing value stays distinct from "".
     */
    private fun getString(str: String?): RequestBody? {
        var requestBody: RequestBody? = null

        if (str != null) {
            requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), str!!)
        }

        return requestBody
    }

    /**
     * Builds one body per list entry, index for index: ["a", "b"] gives two bodies, and an empty
     * list gives an empty array. A null list makes str!! throw NullPointerException. Any null
     * entry leaves a null slot at that index.
     */
    private fun getString(str: ArrayList<String>?): Array<RequestBody?> {
        val requestFile = arrayOfNulls<RequestBody>(str!!.size)
        for (i in requestFile.indices) {
            if (str.get(i) != null)
                requestFile[i] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), str.get(i))
        }
        return requestFile
    }

    companion object {
        /**
         * Holds the shared instance. It is assigned only after the constructor finishes without
         * throwing.
         */
        private var apiTask: ApiTask? = null

        /**
         * Created on the first read, and later reads return the same object. The check and the
         * assignment are not synchronized.
         */
        val instance: ApiTask
            get() {
                if (apiTask == null) {
                    apiTask = ApiTask()
                }
                // apiTask is a mutable property, so Kotlin cannot smart-cast it after the null
                // check. This cast converts the nullable field to ApiTask.
                return apiTask as ApiTask
            }

        // Most callers write ApiTask.getInstance(); its JVM name differs from the getter of instance.
        @JvmName("getInstanceFn") fun getInstance(): ApiTask = instance
    }
}
