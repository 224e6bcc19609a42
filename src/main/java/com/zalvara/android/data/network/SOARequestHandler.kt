package com.zalvara.android.data.network

import android.content.Context
import com.zalvara.android.data.network.models.SavePhotoReqModel
import com.zalvara.android.data.network.models.UploadPhotoResponseModel
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.custom.ProgressRequestBody
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import java.io.File

/**
 * Makes the signed-in member's photo calls ([ImageUploadApi]) with the service headers, and hands
 * the answers of asynchronous calls to [listener]. [eventRef] is where the call was started from;
 * [extra] is not used by the photo calls (callers pass null).
 */
class SOARequestHandler(
    private val context: Context,
    eventRef: String,
    extra: Any?,
    private val listener: RetrofitResponseListener<Any?>?
) {
    /** The answer of an asynchronous call. */
    interface RetrofitResponseListener<T> : Callback<T>

    private lateinit var api: ImageUploadApi

    private val prefs get() = PreferenceUtil.getInstance(context)
    private val memberLogin get() = prefs.getPreference("logger_memberlogin")

    /** Uses the image-upload client for the calls that follow. */
    fun initForImageUpload(): SOARequestHandler {
        api = RetrofitImageUploadSOAClient.imageUploadApi
        return this
    }

    /** The upload of [file] as the form part [name] (an image of type [extension]), to execute on the caller's thread. */
    fun reqPhotoUploadSync(file: File, name: String, callbacks: ProgressRequestBody.UploadCallbacks, extension: String): Call<UploadPhotoResponseModel> {
        val part = MultipartBody.Part.createFormData(name, file.name, ProgressRequestBody(file, "image/$extension", callbacks))
        return api.uploadPhoto(BaseAPI.getHeader(prefs), memberLogin, part)
    }

    /** Saves uploaded photos; the answer goes to the listener. */
    fun savePhoto(request: SavePhotoReqModel) {
        if (!::api.isInitialized) initForImageUpload()
        val call = api.savePhoto(BaseAPI.getHeader(prefs), memberLogin, request)
        call.enqueue(listener ?: object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: retrofit2.Response<Any?>) {}
            override fun onFailure(call: Call<Any?>, t: Throwable) {}
        })
    }
}
