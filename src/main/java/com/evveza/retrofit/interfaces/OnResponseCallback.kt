/*
 * Callback contract through which API tasks deliver results, errors, token expiry and completion.
 */
package com.evveza.retrofit.interfaces

interface OnResponseCallback<T> {

    fun <T> onResponseReceived(model: T, requestCode: Int)

    fun onResponseError(message: String)

    fun onTokenExpires()

    fun onResponseCompleted()
}
