package com.briberix.android.autoclicker.core.base.network

import com.google.gson.annotations.SerializedName

/**
 * JSON envelope whose keys are fixed by SerializedName, whatever the property names.
 */
data class HttpResponse<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: T,
) {

    companion object {

        /**
         * Code 0 with message "success" marks a successful response.
         */
        fun <T> success(data: T): HttpResponse<T> {
            return HttpResponse(0, "success", data)
        }

        /**
         * Defaults to code 400, and data must still be given on error.
         */
        fun <T> error(data: T, code: Int = 400, err_msg: String = "client created"): HttpResponse<T> {
            return HttpResponse(code, err_msg, data)
        }
    }
}
