package com.zalvara.android.data.retrofitwrapper

import retrofit2.Call
import retrofit2.Response

/**
 * Runs a Retrofit call on the calling thread the first time [response] is read, and lets the
 * subclass turn a 2xx answer of type [T] into the [R] it needs in [onSuccess]. A refusal from the
 * server gives an unsuccessful resource with the server's error, a failed call an error resource.
 */
abstract class NetworkHandlerCustom<T, R>(private val call: Call<T>) {

    private var executed = false

    /** The outcome of the call; reading it the first time runs the call. */
    var response: Resource<R> = Resource.loading(null)
        get() {
            if (!executed) {
                executed = true
                execute()
            }
            return field
        }

    /** Called with a 2xx answer; sets [response]. */
    abstract fun onSuccess(response: Response<T>?)

    private fun execute() {
        try {
            val answer = call.execute()
            if (answer.isSuccessful) onSuccess(answer)
            else response = Resource.unsuccessful(NetworkHandler.parseError(answer))
        } catch (e: Exception) {
            response = Resource.error(e.message ?: e.javaClass.simpleName)
        }
    }
}
