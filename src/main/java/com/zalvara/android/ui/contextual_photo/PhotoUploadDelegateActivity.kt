/*
 * Turns a requested capture source into a photo upload, then closes itself. onCreate reads the
 * event reference, location and source from the intent, builds the permission helper and
 * PhotoUploadUtility, and asks for the permission that source needs. The Facebook source skips
 * that permission step. When a permission is granted, the matching upload call runs on
 * PhotoUploadUtility. Camera and Facebook results come back through onActivityResult and are
 * handed to that utility. The activity finishes on a non-OK result, on a permission rejected too
 * often, after starting a gallery upload, and after handling a camera result.
 */
package com.zalvara.android.ui.contextual_photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.chat.di.Injector
import facebook.FacebookHelper
import permission.PermissionHelper
import photoupload.PhotoUploadUtility

class PhotoUploadDelegateActivity : AppCompatActivity() {

    lateinit var photoUploadUtility: PhotoUploadUtility
    private var permissionHelper: PermissionHelper? = null

    lateinit var eventRef: String
    lateinit var eventLocation: String
    /**
     * Capture source for this activity; it is lateinit, so readIntentExtras must run before
     * requestCapturePermission or either listener reads it.
     */
    lateinit var captureFrom: CapturePhotoType

    private fun handleCameraResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            photoUploadUtility.cameraHelper?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            System.out.print(e.message)
            e.message
        }
    }

    private val uploadErrorListener = object : PhotoUploadUtility.UploadErrorListener {
        override fun onUploadError(errorCode: Int) {
            logMessage("resultListent/showError:" + errorCode)
        }
    }

    private val facebookListener = object : FacebookHelper.FacebookResponseListener {
        override fun onFacebookResponse() {
            logMessage("FacebookResponseEvent")
        }
    }

    fun logMessage(log: String) {
    }

    private val permissionListener = object : PermissionHelper.PermissionCallback {
        override fun onPermissionGranted(requestCode: Int) {
            // Gallery finishes straight after handing off. Camera and Facebook stay open so
            // onActivityResult can receive their result.
            when(captureFrom) {
                CapturePhotoType.gallery -> {
                    photoUploadUtility.uploadFromGallery(eventRef, eventLocation)
                    finish()
                }
                CapturePhotoType.facebook_gallery -> {
                    photoUploadUtility.uploadFromFacebook(eventRef, eventLocation)
                }
                CapturePhotoType.camera -> {
                    photoUploadUtility.openCamera(eventRef, eventLocation, true)
                }
                else -> {
                }
            }
        }

        // Ends the activity when the helper reports the permission refused too often, so no upload
        // starts.
        override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
            logMessage("onPremissionRejectedManyTimes: " + captureFrom.name)
            finish()
        }

    }

    private fun readIntentExtras() {
        val extras = intent.extras
        // Missing extras become empty strings, so the lateinit fields are always set.
        eventRef = extras?.getString(EVENT_REF) ?: ""
        eventLocation = extras?.getString(EVENT_LOCATION) ?: ""
        val open = extras?.getString(OPEN) ?: CapturePhotoType.gallery.name
        // With no OPEN extra the source defaults to gallery; a name that matches no
        // CapturePhotoType makes valueOf throw IllegalArgumentException.
        captureFrom = CapturePhotoType.valueOf(open)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
        readIntentExtras()
        permissionHelper = PermissionHelper(this).withCallback(permissionListener)
        // Must exist before requestCapturePermission, because the Facebook branch calls it
        // directly and the permission callback uses it.
        photoUploadUtility = PhotoUploadUtility(
            this,
            uploadErrorListener,
            facebookListener)
        requestCapturePermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logMessage("Activity Result result: $resultCode request: $requestCode")
        // Any non-OK result, such as backing out of the camera, ends the activity without reaching
        // the utility.
        if(resultCode != Activity.RESULT_OK) {
            finish()
            return
        }
        when(requestCode) {
            // Camera capture result goes to the camera helper
            PhotoUploadUtility.REQUEST_CAMERA -> {
                handleCameraResult(requestCode, resultCode, data)
                finish()
            }
            FacebookHelper.REQUEST_FACEBOOK_PHOTO -> {
                // Unlike the other branches, this one does not finish the activity.
                photoUploadUtility.handleActivityResult(requestCode, resultCode, data)
            }
            1 -> {
                finish()
            }
            else -> {
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Passes the system result on so the helper can call permissionListener.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun requestCapturePermission() {
        when(captureFrom) {
            CapturePhotoType.gallery -> {
                permissionHelper?.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 762)
            }
            CapturePhotoType.camera -> {
                permissionHelper?.requestPermissions(arrayOf(Manifest.permission.CAMERA), 763)
            }
            CapturePhotoType.facebook_gallery -> {
                // No runtime permission is requested for Facebook; the upload starts directly.
                photoUploadUtility.uploadFromFacebook(eventRef, eventLocation)
            }
            else -> {
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        if(captureFrom == CapturePhotoType.camera) {
        }
    }

    companion object {
        // Intent extra keys
        const val EVENT_REF = "event_ref"
        const val EVENT_LOCATION = "event_location"
        const val OPEN = "open"
    }
}
