package com.zalvara.android.data.retrofitwrapper

import com.melvozo.helpers.arch.Status

/**
 * A value loaded from the network or the database, with its loading state. [errorModel] is set
 * when the server refused the request ([Status.UNSUCCESSFUL]).
 */
data class Resource<T>(
    val status: Status,
    val data: T?,
    val message: String?,
    var errorModel: Error? = null
) {

    /** The server's error body: what the app shows (header, message) and its short code. */
    data class Error(
        val message: String? = null,
        val header: String? = null,
        val message_shortcode: String? = null
    )

    /** The same state and error with other data, e.g. a list mapped for display. */
    fun <R> modifyData(newData: R?): Resource<R> = Resource(status, newData, message, errorModel)

    fun <R> passWithoutData(): Resource<R> = Resource(status, null, message, errorModel)

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        @JvmOverloads
        fun <T> error(msg: String?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, msg)

        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)

        @JvmStatic
        fun <T> unsuccessful(error: Error?): Resource<T> =
            Resource(Status.UNSUCCESSFUL, null, error?.message, error)
    }
}
