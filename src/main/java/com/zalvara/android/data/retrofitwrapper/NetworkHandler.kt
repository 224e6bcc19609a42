package com.zalvara.android.data.retrofitwrapper

import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response

/**
 * Runs a Retrofit call on the calling thread and wraps the answer: a 2xx body as success, a refusal
 * from the server as unsuccessful with the error it sent, a call that could not complete as error.
 */
class NetworkHandler<T>(private val call: Call<T>) {

    fun handle(): Resource<T> = try {
        val response = call.execute()
        if (response.isSuccessful) Resource.success(response.body())
        else Resource.unsuccessful(parseError(response))
    } catch (e: Exception) {
        Resource.error(e.message ?: e.javaClass.simpleName)
    }

    companion object {
        /** The error body is `{"error": {...}}` or the error fields themselves; anything else gives only the HTTP message. */
        fun parseError(response: Response<*>): Resource.Error {
            val fallback = Resource.Error(message = response.message())
            return try {
                val json = Gson().fromJson(response.errorBody()?.string(), JsonObject::class.java) ?: return fallback
                val error = if (json.has("error") && json.get("error").isJsonObject) json.getAsJsonObject("error") else json
                Gson().fromJson(error, Resource.Error::class.java)
            } catch (e: Exception) {
                fallback
            }
        }
    }
}
