/*
 * Shows a bottom sheet that cannot be cancelled and offers two choices for photos whose upload is
 * still pending: retry them or continue without them. The injected PhotoUploadCache supplies the
 * pending list and the status strings. Retry hands the list to UploadService and finishes the
 * activity, while Continue clears the cache and finishes. Showing the sheet and tapping either
 * button each send an event to both trackerManager and the Kafka tracker.
 */
package com.zalvara.android.ui.photo.common

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.service.photo.UploadService
import com.zalvara.android.tracking.RetryPhotoUploadFirebaseEvent
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.outline_provider.TweakedViewOutlineProvider
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import databinding.RetryPhotoUploadDialogBinding
import app.chat.di.Injector
import com.google.android.material.R
import app.di.repo.PhotoUploadCache
import app.profile.photos.PhotoUploadTracker
import java.util.HashMap
import javax.inject.Inject

class RetryPhotoUploadActivity : BaseActivity() {

    @Inject
    lateinit var repoPhoto: PhotoUploadCache

    @Inject
    lateinit var projectTracking: PhotoUploadTracker

    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before setUp, because setUp reads repoPhoto and kafkaTracker, and
        // reading a lateinit field before it is set throws.
        Injector.getInjector().inject(this)

        setUp()
    }

    override fun setUp(){
        val dialogBinding = RetryPhotoUploadDialogBinding.inflate(layoutInflater, null, false)

        val dialogView :View = dialogBinding.root
        val dialog =  BottomSheetDialog(this)
        val continueBtn = dialogBinding.btnContinue
        applyOutline(continueBtn)
        val retryBtn = dialogBinding.btnRetry
        applyOutline(retryBtn)

        // The sheet is expanded only once it is shown, because the bottom sheet view exists only
        // after that.
        dialog.setOnShowListener {  di ->
            configureBottomSheet(dialog, di)
        }

        // With more than one pending photo it passes quantity 2 and the count as the format
        // argument, so 3 pending photos give quantity 2 with argument 3; otherwise it uses
        // quantity 1 with no argument.
        if(repoPhoto.getPendingPhotos().size > 1) {
            dialogBinding.message.text = resources.getQuantityString(com.telishaadi.android.R.plurals.retry_photo_upload_msg, 2, repoPhoto.getPendingPhotos().size)
        } else {
            dialogBinding.message.text = resources.getQuantityString(com.telishaadi.android.R.plurals.retry_photo_upload_msg, 1)
        }

        applyOutline(continueBtn)
        applyOutline(retryBtn)

        continueBtn.setOnClickListener { view -> onContinueClicked(this, dialog, view) }

        retryBtn.setOnClickListener { view -> onRetryClicked(this, dialog, view) }


        dialog.setContentView(dialogView)
        // Back presses and taps outside the sheet do not dismiss it, so the user has to pick one
        // of the two buttons.
        dialog.setCancelable(false)
        dialog.show()

        trackEvent(RetryPhotoUploadFirebaseEvent.photo_upload_retry_viewed)
    }


    private fun applyOutline(view : View) {
        // Outline providers and elevation exist only from API 21, so older devices get plain
        // buttons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.outlineProvider = TweakedViewOutlineProvider(resources, 0.98f, 0.9f, 4, 60)
            view.elevation = 20F
        }
    }

    private fun retryUpload() {
        // Each pending entry becomes a CommonPhotoUploadPojo with its flag set to false.
        val background_photo_list: ArrayList<CommonPhotoUploadPojo> = ArrayList()
        for (s : String in repoPhoto.getPendingPhotos()) {
            background_photo_list.add(CommonPhotoUploadPojo(s, false))
        }


        val intentUpload = Intent(this, UploadService::class.java)
        intentUpload.putExtra("MySelectedPhotoList", background_photo_list)
        // EVENT_REF falls back to "retry_upload" when there is no secondary status; EVENT_LOC is
        // passed as it is, even if null.
        intentUpload.putExtra("EVENT_REF", repoPhoto.getSecondaryStatus()?: "retry_upload")
        intentUpload.putExtra("EVENT_LOC", repoPhoto.getPrimaryStatus())
        intentUpload.putExtra("fromRetry", true)

        startService(intentUpload)
        // The activity finishes straight away, and the upload goes on in the service.
        finish()

    }

    fun trackEvent(event : RetryPhotoUploadFirebaseEvent) {
        // One event goes to two places: a map with a fixed event_type and the event name as action
        // goes to trackerManager, and the pending count with the "Retry" label goes to Kafka.
        val hashMap: HashMap<String, String> = HashMap()
        hashMap.put("event_type", TrackableEvent.retry_photo_upload.name)
        hashMap.put("action", event.name)

        trackerManager.dispatch(hashMap)
        kafkaTracker.track(Schema.schema_photo_upload, projectTracking.buildEventData(event.name, repoPhoto.getPendingPhotos().size, "Retry"))
    }


    companion object {
        private fun configureBottomSheet(dialog : BottomSheetDialog, di : DialogInterface) {
            val bottomSheet: View? = dialog.findViewById(R.id.design_bottom_sheet)
            // Setting skipCollapsed together with STATE_EXPANDED makes the sheet open at full
            // height instead of at its peek height.
            bottomSheet?.let { BottomSheetBehavior.from(it).skipCollapsed = true }
            bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
        }

        private fun onContinueClicked(activity : RetryPhotoUploadActivity, dialog : BottomSheetDialog, view : View?) {
            // Continue throws away the pending list, so those photos are no longer offered for
            // retry.
            activity.repoPhoto.clear()
            dialog.dismiss()
            activity.trackEvent(RetryPhotoUploadFirebaseEvent.photo_upload_continue_for_now)
            activity.finish()
        }

        private fun onRetryClicked(activity : RetryPhotoUploadActivity, dialog : BottomSheetDialog, view : View?) {
            // When offline it only shows a toast and the sheet stays open for another try; the
            // retry event is tracked either way.
            if (!ZalvaraUtils.checkInternetAvailable(activity))
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
            else {
                activity.retryUpload()
                dialog.dismiss()
            }
            activity.trackEvent(RetryPhotoUploadFirebaseEvent.photo_upload_retry)
        }
    }
}
