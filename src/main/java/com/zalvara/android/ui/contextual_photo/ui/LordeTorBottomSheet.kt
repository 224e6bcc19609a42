/*
 * Shows a bottom sheet that asks the user to add a photo, with camera, gallery, Facebook and close
 * buttons. In compat mode the names, messages and both images come from fragment arguments.
 * Otherwise they come from ProfileDetailViewModel.loadProfileDialogData for the PROFILE_ID
 * argument. Each source button hands the chosen CapturePhotoType, the event reference and a fixed
 * trigger key to LordeTorNavigator, dismisses the sheet and records a tracking event; opening the
 * sheet records one as well. Each event goes to TrackerManager as a key-value map and to
 * SnowPlowKafkaTracker under the photo upload schema. Dismissing resets the view model's photo
 * state.
 */
package com.zalvara.android.ui.contextual_photo.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.tracking.LordeTorUploadFirebaseEvent
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.contextual_photo.CapturePhotoType
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import com.zalvara.android.utils.transformation.CircleCropTransformation
import com.squareup.picasso.Picasso
import com.telishaadi.android.R
import lordetor.LordeTorNavigator
import databinding.LayoutContextualPhotoBinding
import app.chat.di.Injector
import javax.inject.Inject
import app.profile.photos.PhotoUploadTracker
import app.inject.lordetor.ProfileDetailViewModel
import app.tracking3.TrackerManager

class LordeTorBottomSheet (
): BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var photoUploadLauncher: LordeTorNavigator

    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker

    @Inject
    lateinit var photouploadTracker: PhotoUploadTracker

    lateinit var viewModel: ProfileDetailViewModel

    lateinit var eventRef: String

    /**
     * Fixed trigger key sent to the navigator with every launch from this sheet.
     */
    private val lordeTorTriggerKey = "connect_now_contextual_photo_trigger"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LordeTorUploadBottomSheetTheme)
        Injector.getInjector().inject(this)
        // Injection must come first, because viewModelFactory is lateinit and reading it before
        // injection throws.
        viewModel = ViewModelProvider(this, viewModelFactory)[ProfileDetailViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent and attachToRoot false, so the dialog attaches the
        // returned root itself. The button setters are extensions declared in this class, which
        // lets their listeners call launchPhotoUpload and dismiss.
        binding = DataBindingUtil.inflate<LayoutContextualPhotoBinding>(inflater, R.layout.layout_contextual_photo, null, false)?.apply {
            btnCamera?.setCameraClickListener()
            btnGallery?.setGalleryClickListener()
            btnFacebook?.setFacebookClickListener()
            btnClose?.setCloseClickListener()
        }
        // onCreate has already set viewModel by this point, so the header can read from it.
        setHeaderText()
        val compat_mode = arguments?.getBoolean(COMPAT_MODE) ?: false
        // A missing event reference becomes an empty string, and that string is then passed to
        // every launch.
        eventRef = arguments?.getString(EVENT_REF) ?: ""

        if (compat_mode) {
            arguments?.let { args ->
                binding?.apply {
                    setDisplayName(args.getString(DISPLAY_NAME) ?: "")
                    // With no URL argument the profile image is left as inflated. An empty URL
                    // shows a placeholder of the given gender, and any other URL is loaded through
                    // Picasso.
                    args.getString(URL)?.also {
                        if (it.isEmpty()) {
                            args.getString(GENDER)?.let { gender ->
                                setGenderPlaceholder(GenderEnum.getEnum(gender), ivProfilePhoto)
                            }
                        } else {
                            loadProfileImage(it, ivProfilePhoto)
                        }
                    }
                    // The user's own image gets the opposite-gender placeholder; for example, a
                    // MALE argument shows the female placeholder.
                    args.getString(GENDER)?.let { gender ->
                        setOppositeGenderPlaceholder(GenderEnum.getEnum(gender), ivUserPhoto)
                    }
                    setNoPhotoMessage(args.getString(DISPLAY_NAME) ?: "")
                    args.getString(GENDER)?.let {
                        setMissingPhotosMessage(GenderEnum.getEnum(it))
                    }
                }
            }
        } else {
            arguments?.let { args ->
                args.getString(PROFILE_ID)?.let { profileId ->
                    viewModel.loadProfileDialogData(profileId).observe(viewLifecycleOwner, Observer {
                        if (it.status == Status.SUCCESS) {
                            val data = it.data
                            binding?.ivProfilePhoto?.also { iv ->
                                val photoUrl = data?.photoUrl
                                // Inside this block, it is still the observed Resource; its gender
                                // picks the placeholder when the photo URL is null or empty.
                                if (photoUrl.isNullOrEmpty()) setPlaceholderFromResource(it, iv) else loadProfileImage(photoUrl, iv)
                            }
                            setNoPhotoMessage(data?.name ?: "")
                            setDisplayName(data?.name ?: "")
                            data?.also { dialogData ->
                                setMissingPhotosMessage(dialogData.genderEnum)
                            }
                            binding?.ivUserPhoto?.let { iv ->
                                setOppositeGenderPlaceholderFromResource(it, iv)
                            }
                        }
                    })
                }
            }
        }
        // Recorded each time the view is created, with an empty source.
        trackUploadEvent(LordeTorUploadFirebaseEvent.contextual_photo_upload_viewed)
        return binding?.root
    }


    /**
     * MALE maps to the female placeholder; every other value, including FEMALE, maps to the male
     * one.
     */
    private fun setOppositeGenderPlaceholder(gender: GenderEnum, view: ImageView) {
        val resId = if (gender == GenderEnum.MALE)
            R.drawable.wrapped_ic_female_round_placeholder
        else R.drawable.wrapped_ic_male_round_placeholder
        view.setImageResource(resId)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the view model's photo state on every dismissal, including the one that
        // launchPhotoUpload triggers.
        viewModel.resetPhotoState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onHeightResolved("" + binding?.root?.layoutParams?.height)
    }

    /**
     * Null until onCreateView inflates the layout; only this class can replace it.
     */
    var binding: LayoutContextualPhotoBinding? = null
        private set

    fun Button.setCameraClickListener() {
        setOnClickListener {
            launchPhotoUpload(CapturePhotoType.camera)
            trackUploadEvent(LordeTorUploadFirebaseEvent.contextual_photo_upload_camera, "Camera")
        }
    }

    fun Button.setGalleryClickListener() {
        setOnClickListener {
            launchPhotoUpload(CapturePhotoType.gallery)
            trackUploadEvent(LordeTorUploadFirebaseEvent.contextual_photo_upload_gallery, "Gallery")
        }
    }

    fun Button.setFacebookClickListener() {
        setOnClickListener {
            launchPhotoUpload(CapturePhotoType.facebook_gallery)
            trackUploadEvent(LordeTorUploadFirebaseEvent.contextual_photo_upload_facebook_gallery, "Facebook")
        }
    }

    private fun onHeightResolved(it: String) {
    }

    fun View.setCloseClickListener() {
        setOnClickListener {
            dismiss()
        }
    }

    private fun launchPhotoUpload(type: CapturePhotoType) {
        // The host must be an AppCompatActivity or the cast throws ClassCastException. The sheet
        // dismisses straight after handing off.
        photoUploadLauncher.openPhotoUpload(activity as AppCompatActivity, type, eventRef, lordeTorTriggerKey)
        dismiss()
    }

    private fun trackUploadEvent(event: LordeTorUploadFirebaseEvent, source: String = "") {
        // The map carries the fixed event type and the event name as action. The same event name
        // and source also go to the Kafka tracker under the photo upload schema.
        val hashMap = HashMap<String, String>()
        hashMap["event_type"] = TrackableEvent.contextual_photo_upload.name
        hashMap["action"] = event.name
       tracker.dispatch(hashMap)

        kafkaTracker.track(Schema.schema_photo_upload,
            photouploadTracker.buildEventData(event.name, source = source))
    }

    @Inject
    lateinit var tracker: TrackerManager

    private fun loadProfileImage(photoUrl: String, imageView: ImageView) {
        Picasso.with(context).load(photoUrl).transform(CircleCropTransformation(100)).into(imageView)
    }

    private fun setDisplayName(displayName: String) {
        binding?.tvDisplayName?.text = displayName
    }

    private fun setNoPhotoMessage(displayName: String) {
        binding?.tvNoPhotoMessage?.text =
            resources.getString(R.string.name_can_t_see_what_n_you_look_like, displayName)
    }

    /**
     * Any value other than MALE, including null, selects the she-variant message.
     */
    private fun setMissingPhotosMessage(genderEnum: GenderEnum?) {
        binding?.tvMissingPhotosMessage?.text = if (genderEnum == GenderEnum.MALE)
            resources.getString(R.string.he_may_not_respond_to_you_since_your_n_profile_is_missing_photos)
        else
            resources.getString(R.string.she_may_not_respond_to_you_since_your_n_profile_is_missing_photos)
    }

    private fun setOppositeGenderPlaceholderFromResource(resource: Resource<ProfileDetailViewModel.DialogData>?, view: ImageView) {
        // A null resource, data or gender falls to the else branch and gives the male placeholder.
        val genderEnum = resource?.data?.genderEnum
        val resId = if (genderEnum == GenderEnum.MALE)
            R.drawable.wrapped_ic_female_round_placeholder
        else R.drawable.wrapped_ic_male_round_placeholder

        view.setImageResource(resId)
    }


    private fun setPlaceholderFromResource(resource: Resource<ProfileDetailViewModel.DialogData>?, view: ImageView) {
        // Unlike the opposite-gender helper, this shows the profile's own gender; null data gives
        // the female placeholder.
        val genderEnum = resource?.data?.genderEnum
        val resId = if (genderEnum == GenderEnum.MALE)
            R.drawable.wrapped_ic_male_round_placeholder
        else R.drawable.wrapped_ic_female_round_placeholder

        view.setImageResource(resId)
    }

    private fun setGenderPlaceholder(genderEnum: GenderEnum, view: ImageView) {
        val resId = if (genderEnum == GenderEnum.MALE)
            R.drawable.wrapped_ic_male_round_placeholder
        else R.drawable.wrapped_ic_female_round_placeholder

        view.setImageResource(resId)
    }

    private fun setHeaderText() {
        binding?.tvHeader?.text = viewModel.getLoggerDisplayName()
    }

    companion object {
        // Argument keys
        const val COMPAT_MODE = "compat_mode"
        const val EVENT_REF = "evtref"
        const val URL = "url"
        const val GENDER = "gender"
        const val DISPLAY_NAME = "display_name"
        const val PROFILE_ID = "profile_id"
    }
}
