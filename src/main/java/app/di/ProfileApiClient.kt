/*
 * Wraps the profile and email endpoints as blocking calls that each return a Resource. Every
 * public method builds a Call through ProfileService and hands it to an anonymous
 * NetworkHandlerCustom subclass, then returns that handler's response field. Each subclass's
 * onSuccess fills response with the method's own success value. Profile and email calls use
 * mainApi, while the forgotten-password call uses zendApi with the injected zendMap merged into
 * its query.
 */
package app.di

import javax.inject.Inject
import android.os.Bundle
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.retrofitwrapper.NetworkHandlerCustom
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.complete_your_profile.model.Profile
import com.zalvara.android.ui.setting.email.data.EmailUpdateRequest
import com.zalvara.android.ui.setting.email.data.EmailUpdateResponse
import com.zalvara.android.ui.setting.email.data.EmailValidationRequest
import com.zalvara.android.ui.setting.email.data.EmailValidationResponseWrapper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Both Retrofit instances back the same ProfileService interface, so the instance a call goes
 * through decides the host it reaches; zendMap is read only by forgotLoginPassword.
 */
class ProfileApiClient @Inject constructor(retrofit: Retrofit, zendRetrofit: Retrofit, private val zendMap: Map<String, String>) {
    val mainApi by lazy { retrofit.create(ProfileService::class.java) }
    val zendApi by lazy { zendRetrofit.create(ProfileService::class.java) }

    /**
     * Keys member_login, email and password must all be present, since each !! throws before any
     * request is built. On success the response body is ignored and the result is simply true.
     */
    fun updateEmail(body: Map<String, String>, headers: Map<String, String>) =
            // Update email Api
            object : NetworkHandlerCustom<GenericData<EmailUpdateResponse>, Boolean>(mainApi.updateMemberEmail(
                    headers, body["member_login"]!!, mapOf("data" to EmailUpdateRequest(
                    body["email"]!!,
                    body["password"]!!
            )
            ))) {
                override fun onSuccess(response: Response<GenericData<EmailUpdateResponse>>?) {
                    this.response = Resource.success(true)
                }

            }.response

    /**
     * Only member_login and email are read from body. The request is sent as {"data":
     * EmailValidationRequest(email)}, and success maps to true whatever the body holds.
     */
    fun validateEmail(body: Map<String, String>, headers: Map<String, String>) =
            // Validate email API
            object : NetworkHandlerCustom<GenericData<EmailValidationResponseWrapper>, Boolean>(mainApi.validateMemberEmail(
                    headers, body["member_login"]!!, mapOf("data" to EmailValidationRequest(
                    body["email"]!!
            ))
            )) {

                override fun onSuccess(response: Response<GenericData<EmailValidationResponseWrapper>>?) {
                    this.response = Resource.success(true)
                }

            }.response

    /**
     * A null memberLogin becomes an empty path segment. The result is the profile in the
     * response's data field, which is null when the body or its data is absent.
     */
    fun saveProfile(profile: Profile, headers: Map<String, String>, memberLogin: String?) =
            object : NetworkHandlerCustom<GenericData<Profile>, Profile>(mainApi.putProfile(headers, memberLogin
                    ?: "", mapOf("data" to profile))) {
                override fun onSuccess(response: Response<GenericData<Profile>>?) {
                    this.response = Resource.success(response?.body()?.data)
                }
            }.response

    /**
     * Login and token come from the Bundle keys member_login and abc, each defaulting to an empty
     * string when missing.
     */
    fun updateProfile(bundle: Bundle, profile: Profile, headers: Map<String, String>): Resource<Profile> {
        val memberLogin = bundle.getString("member_login", "")
        val header_local = LinkedHashMap<String, String>()
        header_local["X-Access-Token"] = bundle.getString("abc", "")
        // The token is inserted before the caller's headers, so a caller header also named
        // X-Access-Token replaces it.
        header_local.putAll(headers)

        return object : NetworkHandlerCustom<GenericData<Profile>, Profile>(mainApi.putProfile(header_local, memberLogin, mapOf("data" to profile))) {
            override fun onSuccess(response: Response<GenericData<Profile>>?) {
                this.response = Resource.success(response?.body()?.data)
            }
        }.response
    }

    interface ProfileService {

        /**
         * The leading slash makes the path resolve from the host root rather than under the base
         * URL's path. encoded = true inserts memberLogin without percent-encoding.
         */
        @Headers("Content-Type:application/json", "Accept-Charset:utf-8")
        @PUT("/api/profiles/{memberlogin}")
        fun putProfile(
                @HeaderMap headerMap: Map<String, String>,
                @Path(value = "memberlogin", encoded = true) memberLogin: String,
                @Body profile: Map<String, Profile>
        ): Call<GenericData<Profile>>

        /**
         * Without a leading slash this path resolves under the base URL's path, and encoded =
         * false makes Retrofit percent-encode each query value.
         */
        @GET("user/forgot-login-password")
        fun forgotLoginPassword(@QueryMap(encoded = false) params: Map<String, String>
        ): Call<ResponseBody>

        @Headers("Content-Type:application/json", "Accept-Charset:utf-8")
        @PUT("/api/users/{memberlogin}/email")
        fun updateMemberEmail(@HeaderMap header: Map<String, String>,
                              @Path(value = "memberlogin", encoded = true) memberLogin: String,
                              @Body request: Map<String, EmailUpdateRequest>
        ): Call<GenericData<EmailUpdateResponse>>

        @Headers("Content-Type:application/json", "Accept-Charset:utf-8")
        @POST("/api/users/{memberlogin}/validate")
        fun validateMemberEmail(@HeaderMap header: Map<String, String>,
                                @Path(value = "memberlogin", encoded = true) memberLogin: String,
                                @Body request: Map<String, EmailValidationRequest>
        ): Call<GenericData<EmailValidationResponseWrapper>>

    }

    /**
     * The query is built as the caller's entries, then email again, then zendMap, so a zendMap key
     * overrides a caller key of the same name. For body {email=E} and zendMap {k=v} the query
     * becomes email=E&k=v. Success returns the requested email, not anything from the response.
     */
    fun forgotLoginPassword(body: Map<String, String>): Resource<String> {
        val email = body["email"]!!
        return object : NetworkHandlerCustom<ResponseBody, String>(zendApi.forgotLoginPassword(LinkedHashMap<String, String>().apply {
            putAll(body)
            put("email", email)
            putAll(zendMap)
        })) {
            override fun onSuccess(response: Response<ResponseBody>?) {
                this.response = Resource.success(email)

            }
        }.response
    }
}
