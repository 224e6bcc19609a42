package com.zalvara.android.data.network

import com.zalvara.android.data.network.models.SavePhotoReqModel
import com.zalvara.android.data.network.models.UploadPhotoResponseModel
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

/** The photo upload calls: a photo file (the new files API or the photos API) and the saving of uploaded photos. */
interface ImageUploadApi {
    /** Uploads a photo file with its tracking fields; the backend adds it to the member's photos. */
    @Multipart
    @POST("api/files/{memberlogin}/uploads")
    fun getNewPhotoUploadApi(
        @Header(BaseAPI.HEADER_ACCESS_TOKEN) token: String,
        @Header(BaseAPI.HEADER_DEVICE) deviceId: String?,
        @Header("x-os") os: String,
        @Path("memberlogin") memberLogin: String,
        @Part file: MultipartBody.Part,
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>
    ): Call<Any>

    /** Uploads a photo file; the answer gives the path it is stored under, to save with [savePhoto]. */
    @Multipart
    @POST("api/photos/{memberlogin}/uploads")
    fun uploadPhoto(
        @HeaderMap headers: Map<String, String>,
        @Path("memberlogin") memberLogin: String,
        @Part file: MultipartBody.Part
    ): Call<UploadPhotoResponseModel>

    /** Saves uploaded photos (their paths) as the member's photos. */
    @POST("api/photos/{memberlogin}/save")
    fun savePhoto(
        @HeaderMap headers: Map<String, String>,
        @Path("memberlogin") memberLogin: String,
        @Body request: SavePhotoReqModel
    ): Call<Any?>
}

/** The Retrofit client of [ImageUploadApi], on the app's backend. */
object RetrofitImageUploadSOAClient : BaseAPI() {
    val imageUploadApi: ImageUploadApi by lazy { createService(ImageUploadApi::class.java) }
}
