/*
 * Takes a list of photos, writes each one as a WebP file in app storage, and sends it to one of
 * two upload endpoints, reporting through callbacks the caller sets. upload stores the per-run
 * settings, fires onStart, and after a 2000 ms delay hands the list to a background executor.
 * uploadAll works through the photos in order: it compresses each with compressToWebp, caches its
 * path in repo, and picks uploadViaNewApi or uploadViaOldApi based on experimentBucket. The old
 * path also posts the returned server path through savePhotoMetadata. The finished and
 * internetDown flags are shared between the background loop and main-thread posts, and they decide
 * which callbacks fire and which FailedType onCompleted gets.
 */
package com.zalvara.android.service.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import executors.AppExecutors
import app.di.repo.PhotoUploadCache
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.zalvara.android.MyApplication
import com.zalvara.android.data.network.RetrofitImageUploadSOAClient
import com.zalvara.android.data.network.SOARequestHandler
import com.zalvara.android.data.network.models.Metadata
import com.zalvara.android.data.network.models.SavePhotoRawReqModel
import com.zalvara.android.data.network.models.SavePhotoReqModel
import com.zalvara.android.data.network.models.TrackPhotoEvent
import com.zalvara.android.data.network.models.UploadPhotoResponseModel
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.custom.ProgressRequestBody
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.CommonBroadcastForBatch
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.FirebaseTracking
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import photoparams.PhotoUploadParams
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Response
import imageutils.ImageRotation

/**
 * Keeps per-run state in fields, so calling upload again on the same instance overwrites eventRef,
 * eventLocation, medium and retryEnabled.
 */
class UploadingLogic(
    val executor: AppExecutors,
    val repo: PhotoUploadCache,
    val experimentBucket: ExperimentBucket?
) {

    /**
     * INTERNET_DOWN is reported both for a missing connection and for any exception thrown while
     * handling a photo; API_ERROR is the end result whenever no connection loss was recorded.
     */
    enum class FailedType { INTERNET_DOWN, API_ERROR }
    enum class UPLOADTYPE { SUCCESS, FAIL }

    /**
     * Set to true on the main thread after a failure, which stops later onProgress calls; a
     * successful upload sets it back to false.
     */
    private var finished = false
    /**
     * Set by uploadViaNewApi when no connection is found, and read once at the end to choose the
     * FailedType passed to onCompleted.
     */
    private var internetDown = false
    private var retryEnabled = false
    private var eventRef = ""
    private var eventLocation = ""
    private var medium = ""

    /**
     * These are lateinit, so calling one before its setter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onStart: () -> Unit
    private lateinit var onProgress: (current: Int, total: Int) -> Unit
    private lateinit var onCompleted: (total: Int, failedType: FailedType) -> Unit
    private lateinit var onFailure: (failedType: FailedType, pendingCount: Int) -> Unit

    fun setOnStart(callback: () -> Unit) {
        this.onStart = callback
    }

    fun setOnProgress(callback: (Int, Int) -> Unit) {
        this.onProgress = callback
    }

    fun setOnCompleted(callback: (Int, FailedType) -> Unit) {
        this.onCompleted = callback
    }

    fun setOnFailure(callback: (FailedType, Int) -> Unit) {
        this.onFailure = callback
    }

    /**
     * Returns at once; the work runs asynchronously and results come back only through the
     * callbacks.
     */
    fun upload(
        context: Context,
        photos: List<CommonPhotoUploadPojo>,
        eventRef: String,
        eventLocation: String,
        retry: Boolean,
        medium: String
    ) {
        retryEnabled = retry
        this.eventRef = eventRef
        this.eventLocation = eventLocation
        this.medium = medium

        onStart()

        // The coroutine only waits and delegates; the uploading itself runs on
        // executor.background(), not on this IO coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            delay(2000)
            uploadAll(context, photos, eventRef, eventLocation)
        }
    }

    /**
     * An exception on one photo does not stop the loop, so onFailure can fire several times and
     * onCompleted still fires once at the end.
     */
    private fun uploadAll(
        context: Context,
        photos: List<CommonPhotoUploadPojo>,
        eventRef: String,
        eventLocation: String
    ) {
        executor.background().execute {
            photos.forEachIndexed { index, photo ->
                try {
                    // Posted before compression, so with three photos the main thread sees
                    // onProgress(1,3), (2,3), (3,3) as each photo starts, not as it finishes.
                    executor.mainThread().execute {
                        if (!finished) onProgress(index + 1, photos.size)
                    }

                    // An empty path means the bitmap could not be loaded or written; that photo is
                    // skipped without any callback.
                    val photoPath = compressToWebp(photo)
                    if (photoPath != "") {
                        val file = fileFromPath(photoPath)
                        // The path is cached before sending and removed only after a successful
                        // upload, so unsent paths remain and are what getPendingPhotos counts on
                        // failure.
                        repo.addPhoto(photoPath)

                        // Only bucket B uses the multipart endpoint; any other value, including
                        // null, uses the older request handler.
                        if (experimentBucket == ExperimentBucket.B) {
                            uploadViaNewApi(eventRef, eventLocation, context, file, photoPath)
                        } else {
                            uploadViaOldApi(context, file, photoPath, photos.size)
                        }
                    }

                } catch (e: Exception) {
                    // Exceptions from downloading, compressing or the old upload path end up here
                    // and are reported as INTERNET_DOWN with the current pending count.
                    FirebaseCrashlytics.getInstance().setCustomKey("place", "UploadingLogic")
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    executor.mainThread().execute {
                        finished = true
                        onFailure(FailedType.INTERNET_DOWN, repo.getPendingPhotos().size)
                    }
                }
            }

            executor.mainThread().execute {
                // For example, if one photo hit a missing connection in the new-API path,
                // onCompleted gets INTERNET_DOWN even if the other photos were sent.
                val failedType = if (internetDown) FailedType.INTERNET_DOWN else FailedType.API_ERROR
                onCompleted(photos.size, failedType)
            }
        }
    }

    /**
     * Never invokes a callback directly; it only changes finished or internetDown, which uploadAll
     * reads later.
     */
    private fun uploadViaNewApi(
        eventRef: String,
        eventLocation: String,
        context: Context,
        file: File,
        photoPath: String
    ) {
        // The member segment comes from repo.memberLogin2, the same value buildUploadCall passes
        // to the API call.
        val postedUrl = "https://upload-file.photos.example/api/files/${repo.memberLogin2}/uploads"
        val params = PhotoUploadParams(
            postedUrl = postedUrl,
            bucket = "",
            entryPointReferrer = eventRef,
            landingPageUrl = eventLocation,
            landingPageName = "app-native-android",
            medium = this.medium
        )

        // Without a connection no attempt is made; the path stays cached in repo and the run is
        // marked as internet-down.
        if (ZalvaraUtils.checkInternetAvailable(context)) {
            if (attemptUpload(file, params, photoPath) == UPLOADTYPE.FAIL) {
                // With retryEnabled false, the do-while makes up to two more attempts and stops at
                // the first SUCCESS, so a photo is tried at most three times; with retryEnabled
                // true no further attempt is made here.
                if (!retryEnabled) {
                    var uploadtype: UPLOADTYPE
                    var attempts = 0
                    do {
                        uploadtype = attemptUpload(file, params, photoPath)
                        attempts++
                    } while (uploadtype != UPLOADTYPE.SUCCESS && attempts < 2)

                    // finished is set through a main-thread post, so an onProgress post for the
                    // next photo may already be queued before it takes effect.
                    if (uploadtype == UPLOADTYPE.FAIL) {
                        executor.mainThread().execute {
                            finished = true
                        }
                    }
                } else {
                    executor.mainThread().execute {
                        finished = true
                    }
                }
            }
        } else {
            internetDown = true
        }
    }

    /**
     * An exception while building or running the call gives FAIL, otherwise the result is SUCCESS;
     * only a successful HTTP response removes the cached path, clears finished and deletes the
     * local file.
     */
    private fun attemptUpload(file: File, params: PhotoUploadParams, photoPath: String): UPLOADTYPE {
        return try {
            val call = buildUploadCall(file, "webp", params)
            // A null call from buildUploadCall gives a null response, which skips the success
            // branch and is tracked with a null code.
            val response = call?.execute()
            FirebaseTracking.trackEvent("ul_callPhotoUploadApi_${response?.code()}")

            if (response?.isSuccessful == true) {
                repo.removePhoto(photoPath)
                // Written directly from the background thread, while the failure paths post to the
                // main thread.
                finished = false
                file.delete()
            }
            UPLOADTYPE.SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
            UPLOADTYPE.FAIL
        }
    }

    /**
     * Runs the request synchronously on the background thread; exceptions from execute reach
     * uploadAll's catch.
     */
    private fun uploadViaOldApi(context: Context, file: File, photoPath: String, totalPhotos: Int) {
        val requestHandler = SOARequestHandler(context, eventRef, null, null)
            .initForImageUpload()

        val call = requestHandler.reqPhotoUploadSync(file, "photo",
            object : ProgressRequestBody.UploadCallbacks {
                override fun onProgressUpdate(percentage: Int) {}
            }, "webp")

        val response = call.execute()
        FirebaseTracking.trackEvent("ul_callPhotoUploadOld_${response?.code()}")

        // A response that is not successful leaves both the cached path and the local WebP file in
        // place.
        if (response.isSuccessful) {
            handleUploadResponse(context, response, photoPath, totalPhotos, eventRef, eventLocation)
            finished = false
        }
    }

    /**
     * Expects a response with a body; a null body makes the cast throw, and on the upload path
     * that exception reaches uploadAll's catch.
     */
    fun handleUploadResponse(
        context: Context,
        response: Response<UploadPhotoResponseModel>,
        filePath: String,
        totalPhotos: Int,
        eventRef: String,
        eventLocation: String
    ) {
        val resModel = response.body() as UploadPhotoResponseModel
        var patchUrl = ""
        // Any failure while reading the first data entry, such as an empty list, leaves patchUrl
        // empty, so the metadata call is skipped.
        try {
            val rawData = resModel.getData()[0]
            patchUrl = rawData.file1.path
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!TextUtils.isEmpty(patchUrl)) {
            savePhotoMetadata(context, patchUrl, totalPhotos, eventRef, eventLocation)
        } else {
            FirebaseTracking.trackEvent("ul_handleResponse_empty")
        }

        // The file is cleaned up whether or not the metadata save was started.
        val file = File(filePath)
        if (file.exists()) file.delete()
        repo.removePhoto(filePath)
    }

    /**
     * The save result arrives asynchronously through the listener and only affects tracking and a
     * broadcast, never the upload callbacks.
     */
    private fun savePhotoMetadata(
        context: Context,
        patch: String,
        totalPhotos: Int,
        eventRef: String,
        eventLocation: String
    ) {
        try {
            // The posted URL here uses this stored preference, not repo.memberLogin2 as in
            // uploadViaNewApi.
            val loggerMemberLogin = PreferenceUtil.getInstance(context).getPreference("logger_memberlogin")

            val savePhotoReqModel = SavePhotoReqModel()
            val savePhotoRawReqModel = SavePhotoRawReqModel()
            val photos = ArrayList<String>()
            photos.add(patch)
            savePhotoRawReqModel.photos = photos
            savePhotoReqModel.data = savePhotoRawReqModel

            val metaData = Metadata()
            val trackPhotoEvent = TrackPhotoEvent()
            trackPhotoEvent.bucket = ""
            trackPhotoEvent.entryPointReferrer = eventRef
            trackPhotoEvent.landingPageUrl = eventLocation
            trackPhotoEvent.landingPageName = "app-native-android"
            trackPhotoEvent.postedUrl = "https://upload-file.photos.example/api/files/${loggerMemberLogin}/uploads"
            trackPhotoEvent.medium = this.medium
            trackPhotoEvent.previousPageUrl = ""
            trackPhotoEvent.platform = "1"
            trackPhotoEvent.photoTrack = "Y"

            metaData.tpe = trackPhotoEvent
            metaData.eventReferrer = eventRef
            metaData.eventLoc = eventLocation
            savePhotoReqModel.metadata = metaData

            val requestHandler = SOARequestHandler(context, eventRef, null,
                object : SOARequestHandler.RetrofitResponseListener<Any?> {
                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        FirebaseTracking.trackEvent("ul_callSavePhotoApi_${response.code()}")
                        // Only a successful save sends the add-photo broadcast.
                        if (response.isSuccessful) {
                            val broadcast = CommonBroadcastForBatch(context)
                            broadcast.setAddPhoto(true)
                            broadcast.sendBroadcast()
                        }
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        FirebaseTracking.trackEvent("ul_callSavePhotoApi_failure")
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                })
            requestHandler.savePhoto(savePhotoReqModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Remote photos are fetched over HTTP, and local ones are decoded and rotated from a path or
     * content URI; in both cases the result is written as WebP at quality 80, and an empty string
     * is returned when no bitmap was obtained.
     */
    fun compressToWebp(commonPhotoUploadPojo: CommonPhotoUploadPojo): String {
        return when {
            commonPhotoUploadPojo.isRemoteDownload -> {
                val getBitmapLoad = downloadBitmap(src = commonPhotoUploadPojo.path.orEmpty())
                if (getBitmapLoad != null) saveBitmapAsFile(getBitmapLoad, "GalleryActivity", "webp", 80) else ""
            }
            else -> {
                val bitmapLoad = loadBitmap(path = commonPhotoUploadPojo.path.orEmpty())
                if (bitmapLoad != null) saveBitmapAsFile(bitmapLoad, "GalleryActivity", "webp", 80) else ""
            }
        }
    }

    /**
     * Writes into the external pictures directory under folderName/extension, creating folders as
     * needed; for example, GalleryActivity and webp give GalleryActivity/webp/Image-<millis>.webp.
     */
    private fun saveBitmapAsFile(bitmap: Bitmap, folderName: String, extension: String, quality: Int): String {
        val root = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val directory = File("$root/$folderName/$extension")
        directory.mkdirs()
        val fileName = "Image-${System.currentTimeMillis()}.$extension"
        val file = File(directory, fileName)

        if (file.exists()) file.delete()

        try {
            // An extension other than webp, jpg or png writes nothing into the file, and its path
            // is still returned.
            FileOutputStream(file).use { fos ->
            when {
                extension.equals("webp", true) -> bitmap.compress(Bitmap.CompressFormat.WEBP, quality, fos)
                extension.equals("jpg", true) -> bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                extension.equals("png", true) -> bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos)
                else -> {}
            }
            fos.flush()
            }
            // The bitmap is recycled here, so callers must not use it after this method returns.
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        // The path is returned only when writing completed without an exception.
        return file.absolutePath ?: ""
    }

    /**
     * Rotates only when ImageRotation.degreesOf reports a positive angle; otherwise the decoded
     * bitmap is returned unchanged.
     */
    private fun loadBitmap(path: String): Bitmap? {
        val bitmap = decodeBitmap(path)
        val angle = ImageRotation.degreesOf(path)
        return if (angle > 0) ImageRotation.rotate(bitmap, angle) else bitmap
    }

    private fun fileFromPath(path: String) = File(path)

    /**
     * Only IOException is caught and gives null; other exceptions reach the caller. A stream that
     * BitmapFactory cannot decode also gives null.
     */
    fun downloadBitmap(src: String): Bitmap? {
        var bitmap: Bitmap? = null
        var connection: HttpURLConnection? = null
        try {
            // The cast to HttpURLConnection holds only for http or https URLs.
            connection = FirebasePerfUrlConnection.instrument(URL(src).openConnection()) as HttpURLConnection
            connection.setDoInput(true)
            connection.connect()
            bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return bitmap
    }

    /**
     * Builds a multipart request with the file as part "files" of type image/<extension>, plus
     * seven text/plain fields taken from params.
     */
    private fun buildUploadCall(file: File, extension: String, params: PhotoUploadParams): Call<Any>? {
        var deviceId: String? = "--|--"
        try {
            // Only the placeholder id is URL-encoded
            deviceId = if (AppConstants.DEVICE_ID == "--|--") {
                URLEncoder.encode(AppConstants.DEVICE_ID, "UTF-8")
            } else {
                AppConstants.DEVICE_ID
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val fileContentType = "text/plain".toMediaType()
        val requestFile = file.asRequestBody("image/$extension".toMediaType())
        val body = MultipartBody.Part.createFormData("files", file.name, requestFile)

        // The keys are the form field names the endpoint receives; previous_page_url comes from
        // params, which uploadViaNewApi does not set explicitly.
        val bodyMap = HashMap<String, RequestBody>()
        bodyMap["bucket"] = params.bucket.toRequestBody(fileContentType)
        bodyMap["posted_url"] = params.postedUrl.toRequestBody(fileContentType)
        bodyMap["entry_point_referrer"] = params.entryPointReferrer.toRequestBody(fileContentType)
        bodyMap["previous_page_url"] = params.previousPageUrl.toRequestBody(fileContentType)
        bodyMap["landing_page_url"] = params.landingPageUrl.toRequestBody(fileContentType)
        bodyMap["landing_page_name"] = params.landingPageName.toRequestBody(fileContentType)
        bodyMap["medium"] = params.medium.toRequestBody(fileContentType)

        // Returns null when imageUploadApi is null. attemptUpload treats that as a completed call with no
        // response.
        val api = RetrofitImageUploadSOAClient.imageUploadApi?.getNewPhotoUploadApi(
            repo.abcToken, deviceId, AppConstants.OS, repo.memberLogin2, body, bodyMap
        ) ?: return null
        return api
    }

    /**
     * Being on the companion, it can be called as UploadingLogic.decodeBitmap without an instance.
     */
    companion object BitmapDecoder {
        fun decodeBitmap(picture: String, options: BitmapFactory.Options? = null): Bitmap? {
            return if (picture.contains("content://")) {
                // ImageDecoder needs API 29 (Q); older versions fall back to
                // MediaStore.Images.Media.getBitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val source = ImageDecoder.createSource(MyApplication.getInstance().contentResolver, Uri.parse(picture))
                    ImageDecoder.decodeBitmap(source)
                } else {
                    MediaStore.Images.Media.getBitmap(MyApplication.getInstance().contentResolver, Uri.parse(picture))
                }
            } else {
                val file = File(picture)
                // decodeFile returns null when the file is missing or cannot be decoded as an
                // image.
                BitmapFactory.decodeFile(file.absolutePath, options ?: BitmapFactory.Options())
            }
        }
    }
}
