package com.evveza.retrofit

import com.evveza.retrofit.interfaces.OnResponseCallback
import com.google.gson.JsonParser
import io.reactivex.observers.DisposableObserver
import retrofit2.Response

/**
 * Hands each answer of an ApiCall to callback: a successful body with requestCode, 401 as an
 * expired token, any other status as an error message.
 */
class ApiCallback<T>(private val callback: OnResponseCallback<*>, private val requestCode: Int) :
    DisposableObserver<Response<T>>() {

    override fun onNext(response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            callback.onResponseReceived(body, requestCode)
        } else if (response.code() == 401) {
            callback.onTokenExpires()
        } else {
            callback.onResponseError(errorMessage(response))
        }
    }

    override fun onError(e: Throwable) {
        callback.onResponseError(e.message ?: e.toString())
    }

    override fun onComplete() {
        callback.onResponseCompleted()
    }

    /**
     * The "message" of a JSON error body when there is one, otherwise the HTTP status text.
     */
    private fun errorMessage(response: Response<T>): String {
        try {
            val json = JsonParser().parse(response.errorBody()?.string() ?: "")
            if (json.isJsonObject && json.asJsonObject.has("message")) {
                return json.asJsonObject.get("message").asString
            }
        } catch (e: Exception) {
            // Not JSON (the gateway answers XML): fall back to the status text.
        }
        return response.message()
    }
}
