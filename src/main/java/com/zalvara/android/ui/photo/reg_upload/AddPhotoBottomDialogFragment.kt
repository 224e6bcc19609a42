/*
 * Shows a bottom sheet asking the user to add a photo now or later, with a male or female
 * illustration chosen from the stored gender. The view event is tracked in onCreate, and each
 * button click is tracked before it is forwarded to the listener supplied through
 * setClickListener. Injection must run in onCreate before any trackEvent call, since the trackers
 * are lateinit fields filled by the injector. The listener is cleared in onDestroy, so the
 * fragment stops referencing its host once destroyed.
 */
package com.zalvara.android.ui.photo.reg_upload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.chat.di.Injector
import app.profile.photos.PhotoUploadTracker
import app.tracking3.TrackerManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.gender
import com.zalvara.android.tracking.AddPhotosLaterFirebaseEvent
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import com.telishaadi.android.R
import databinding.AddPhotoBottomBinding
import javax.inject.Inject

class AddPhotoBottomDialogFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var trackerManager: TrackerManager

    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker

    @Inject
    lateinit var projectTracking: PhotoUploadTracker

    /**
     * Host callback; null until setClickListener runs, and the safe calls below then make a click
     * do nothing but tracking.
     */
    private var clickListener: AddPhotoDialogListener? = null
    /**
     * onCreate overwrites this default from preferences before onCreateView reads it.
     */
    private var gender: GenderEnum = GenderEnum.MALE

    private fun onNotNowClicked(view: View) {
        trackEvent(AddPhotosLaterFirebaseEvent.add_photo_later_not_now)
        clickListener?.onNotNowSelected()
    }

    private fun onAddPhotoClicked(view: View) {
        trackEvent(AddPhotosLaterFirebaseEvent.add_photo_later_add_photo)
        clickListener?.onAddPhotoSelected()
    }

    fun setClickListener(clickListener: AddPhotoDialogListener) {
        this.clickListener = clickListener
    }

    /**
     * Sends the same step name to two sinks: a map with event_type add_photo_later and action set
     * to the step's enum name goes to the tracker manager, and a photo-upload schema event built
     * from that name goes to the Kafka tracker. For example add_photo_later_not_now produces
     * action = "add_photo_later_not_now".
     */
    fun trackEvent(step: AddPhotosLaterFirebaseEvent) {
        val params = HashMap<String, String>()
        params["event_type"] = TrackableEvent.add_photo_later.name
        params["action"] = step.name
        trackerManager.dispatch(params)
        kafkaTracker.track(
            Schema.schema_photo_upload,
            projectTracking.createEvent(
                step.name
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Zalvara_BottomSheet)
        // Injection has to come before the trackEvent call below, which reads the injected
        // lateinit trackers; swapping the two lines would throw
        // UninitializedPropertyAccessException.
        Injector.getInjector().injectAddPhotoBottomDialogFragment(this)
        trackEvent(AddPhotosLaterFirebaseEvent.add_photo_later_viewed)
        // Asks the host window to resize for and show the soft keyboard; if activity is null here,
        // nothing is changed.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
        gender = AppPreferenceHelper.getInstance(context).gender
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = AddPhotoBottomBinding.inflate(LayoutInflater.from(context))
        // Any value other than FEMALE, including the MALE default, falls through to the male
        // illustration.
        if (gender == GenderEnum.FEMALE) {
            binding.photoImage.setImageResource(R.drawable.add_photo_female)
        } else {
            binding.photoImage.setImageResource(R.drawable.add_photo_male)
        }
        binding.notNowButton.setOnClickListener { onNotNowClicked(it) }
        binding.addPhotoButton.setOnClickListener { onAddPhotoClicked(it) }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the host reference so this fragment no longer holds the listener after it is
        // destroyed.
        clickListener = null
    }

    interface AddPhotoDialogListener {
        fun onNotNowSelected()
        fun onAddPhotoSelected()
    }

}
