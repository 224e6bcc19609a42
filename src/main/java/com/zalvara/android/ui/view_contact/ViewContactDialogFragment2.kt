package com.zalvara.android.ui.view_contact

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.Scene
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.chat.di.Injector
import app.tracking3.TrackerManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.network.models.ViewContactSOA.Status
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.model.view_contact.ViewContactUseCase
import com.zalvara.android.ui.base.mvp.LoadingView
import com.zalvara.android.ui.filtered_out_communication.FOCViewContactConnectUpdatedCommBottomSheet
import com.zalvara.android.ui.filtered_out_communication.FOCViewContactUpdatedCommBottomSheet
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.DialogUtils2
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.getVectorDrawable
import com.zalvara.android.utils.transformation.CircleCropTransformation
import com.squareup.picasso.Picasso
import com.telishaadi.android.R
import com.telishaadi.android.databinding.DialogViewContactBinding
import javax.inject.Inject
import unnamed.SpanBuilderFactory
import viewcontact.ViewContactError
import viewcontact.ViewContactFailure
import viewcontact.ViewContactLoading
import viewcontact.ViewContactState
import viewcontact.ViewContactSuccess
import viewcontact.ViewContactViewModel

class ViewContactDialogFragment2 : BottomSheetDialogFragment() {

    /**
     * Builds each instance through its arguments bundle, so the values survive the fragment being
     * recreated. The keys written here must match the ones read back in onCreate.
     */
    companion object Factory {
        fun newInstance(
            profileId: String, metaKey: MetaKey, isExclusiveUser: Boolean, isCurrentPremiumUser: Boolean, profileImageUrl: String?, relationshipStatus: String, postedBy: String?, viewContactType: ViewContactType
        ): ViewContactDialogFragment2 {
            return ViewContactDialogFragment2().apply {
                arguments = Bundle().apply {
                    putString("profile_id", profileId)
                    putString("relationship_status", relationshipStatus)
                    putString("profile_image_url", profileImageUrl)
                    putString("posted_by", postedBy)
                    // The enum is stored by name; onCreate turns the string back into a
                    // ViewContactType through ViewContactTypes.toViewContactType.
                    putString("view_contact_type", viewContactType.name)
                    putSerializable("meta_key", metaKey)
                    putBoolean("isExclusiveUser", isExclusiveUser)
                    putBoolean("isCurrentPremiumUser", isCurrentPremiumUser)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var tracker: TrackerManager

    /**
     * Created on first access, scoped to this fragment's ViewModelStore. It needs
     * viewModelFactory, so it must not be touched before injection in onCreate has run.
     */
    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ViewContactViewModel::class.java)
    }

    private var profileImageUrl: String? = null
    private var postedBy: String? = null
    private lateinit var mainView: View

    /**
     * These lateinit callbacks are filled only through the setters below. Reading one before its
     * setter is called throws.
     */
    lateinit var gotoChat: (() -> Unit)
    lateinit var sendSms: ((String, MetaKey, String, String, String) -> Unit)

    private lateinit var viewContactType: ViewContactType
    lateinit var mProfileId: String
    lateinit var mMetaKey: MetaKey
    lateinit var relationShipStatus: RelationshipStatus
    lateinit var isViewed: (Boolean) -> Unit
    lateinit var sendRequestCallback: () -> Unit
    /**
     * Holds whether the relationship counts as filtered. It is worked out once when the view is
     * created, then passed both to the view-contact request and to the binder.
     */
    private var showFiltered = false

    /**
     * Optional hooks for the communication sheets; a null hook makes that sheet action do nothing.
     */
    var connectCallback: (() -> Unit)? = null
    var newCardCallback: (() -> Unit)? = null

    /**
     * Holds the LiveData being observed for error labels, so unobserveErrorMapping can detach the
     * same instance later.
     */
    private lateinit var errorMappingObservable: LiveData<ErrorLabelMapping>

    /**
     * Value reported to the isViewed listener on the first dismiss. Every failure path clears it
     * before dismissing, so only a dismissal that did not come from a failure reports true.
     */
    private var viewedPending: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
        // With no arguments bundle, the lateinit fields stay unset, and later use of mProfileId or
        // relationShipStatus throws.
        arguments?.let { bundle ->
            mProfileId = bundle.get("profile_id") as String
            profileImageUrl = bundle.get("profile_image_url") as String?
            postedBy = bundle.get("posted_by") as String?
            mMetaKey = bundle.get("meta_key") as MetaKey
            val isCurrentPremiumUser = bundle.get("isCurrentPremiumUser") as Boolean
            val isExclusiveUser = bundle.get("isExclusiveUser") as Boolean
            viewContactType = ViewContactTypes.toViewContactType(bundle.get("view_contact_type") as String)
            relationShipStatus = ViewContactTypes.toRelationshipStatus(bundle.get("relationship_status") as String)
        }
        // Injection runs after the arguments are read and before any lifecycle step that reaches
        // viewModel or tracker.
        Injector.getInjector().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.dialog_view_contact, container, false)
        return mainView
    }

    /**
     * Fires the listener at most once with a meaningful value. The first dismiss sends
     * viewedPending; for example, true after a success, false after an error. Any later dismiss
     * sends false because the flag is cleared here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideLoading()
        if (::isViewed.isInitialized) {
            isViewed(viewedPending)
            viewedPending = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine is tied to the fragment lifecycle. Observing with viewLifecycleOwner
        // detaches the state observer when the view is destroyed, even though the dialog itself
        // may outlive it.
        lifecycleScope.launchWhenCreated {
            showFiltered = isRelationshipFiltered()
            viewModel.viewContact(mProfileId, mMetaKey, showFiltered).observe(viewLifecycleOwner, viewStateObserver)
        }
    }

    /**
     * A null state is ignored. Each branch clears the host's loading indicator before acting,
     * except Loading, which shows it.
     */
    private fun onViewContactStateChanged(viewContactState: ViewContactState?) = viewContactState?.run {
        when (this) {
            ViewContactLoading -> showLoading()
            ViewContactError -> {
                hideLoading()
                print("ViewContact: Failed")
                viewedPending = false
                dismiss()
            }
            is ViewContactFailure -> {
                hideLoading()
                if (shouldShowCommunicationSheet) {
                    viewedPending = false
                    dismiss()
                    showCommunicationSheet()
                } else {
                    observeErrorMapping(this)
                }
            }
            is ViewContactSuccess -> {
                hideLoading()
                // The slide targets only the container view, so the scene change animates that
                // part of the layout rather than the whole sheet.
                showContactDetails(contactInformation, generalInformation, viewContactType, TransitionSet().addTransition(Slide().addTarget(R.id.parent_view_contact_container)))
            }
            else -> null
        }
    }

    /**
     * Safe to call only after observeErrorMapping has assigned errorMappingObservable; it is
     * reached only from that observer's own callback.
     */
    private fun unobserveErrorMapping() {
        errorMappingObservable.removeObserver(errorMappingObserver)
    }

    /**
     * Needs the inflated root view to be a ViewGroup, because the scene replaces its children with
     * the binding's root.
     */
    private fun createScene(binding: ViewDataBinding) = Scene(mainView as ViewGroup, binding.root)

    /**
     * Builds a fresh binding, fills it in, then swaps it into mainView through a transition scene.
     * The loading layout is replaced rather than updated in place.
     */
    fun showContactDetails(
        contactInformation: ViewContactUseCase.ContactInformation,
        generalInformation: ViewContactUseCase.GeneralInformation,
        viewContactType: ViewContactType,
        set: TransitionSet
    ) = layoutInflater.run {
        // Passing mainView as the parent without attaching gives the new root correct layout
        // params; the Scene attaches it later.
        val binding = DialogViewContactBinding.inflate(this, mainView as ViewGroup, false)
        applyVisibility(binding, contactInformation.visibilityType)
        ViewContactBinder.bindContactDetails(this@ViewContactDialogFragment2, contactInformation, generalInformation, binding, viewContactType, showFiltered)
        binding.profileName.text = generalInformation.profileDisplayName
        // A postedBy value passed to the factory takes priority over the server's
        // profileCreatedBy.
        binding.postedBy.text = postedBy ?: generalInformation.profileCreatedBy
        // Both the placeholder and the error image depend on gender. MALE gets the male drawable,
        // and every other value, null included, gets the female one.
        val requestCreator = Picasso.with(requireContext()).load(profileImageUrl).placeholder(
            if (contactInformation.gender == GenderEnum.MALE) {
                requireContext().getVectorDrawable(R.drawable.ic_male_round_placeholder_56dp)
            } else {
                requireContext().getVectorDrawable(R.drawable.ic_female_round_placeholder_56dp)
            }).transform(CircleCropTransformation(200, 1))
        requestCreator.error(
                if (contactInformation.gender == GenderEnum.MALE) {
                    requireContext().getVectorDrawable(R.drawable.ic_male_round_placeholder_56dp)
                } else {
                    requireContext().getVectorDrawable(R.drawable.ic_female_round_placeholder_56dp)
                }).into(binding.profileImage)

        // isVisible is true only for the VISIBLE type, so a non-empty stat on a hidden contact
        // still shows the not-viewed text.
        bindContactStats(binding, generalInformation.availableContactStat, contactInformation.visibilityType == ViewContactUseCase.ContactInformation.VisibilityType.VISIBLE)

        binding.closeButton.setOnClickListener(::onCloseClicked)
        applyScene(createScene(binding), set)
    }

    /**
     * Builds a styled span in one of two ways. For example, a stat of "5" with visible contacts
     * gives "Contacts Viewed 5"; an empty stat, or contacts that are not visible, gives "Contact
     * not viewed".
     */
    private fun bindContactStats(binding: DialogViewContactBinding, contactStat: String, isVisible: Boolean) {
        binding.contactCount.text =
            SpanBuilderFactory.span {
                if (contactStat.isNotEmpty() && isVisible) {
                    foregroundColor(Color.parseColor("#ff51505d")) {
                        serif(TypefaceSpan("sans-serif-medium")) {
                            italic {
                                +"Contacts Viewed $contactStat"
                            }
                        }
                    }
                } else {
                    serif(TypefaceSpan("sans-serif-medium")) {
                        foregroundColor(Color.parseColor("#e74b52")) {
                            italic {
                                +"Contact not viewed"
                            }
                        }
                    }
                }
            }.build()
    }

    /**
     * Maps text presence to visibility: "" gives GONE and "abc" gives VISIBLE.
     */
    fun getVisibilityForText(string: String) = if (string.isEmpty()) {
        View.GONE
    } else {
        View.VISIBLE
    }

    /**
     * Checks for the WhatsApp package through ZalvaraUtils, using the fragment's current context.
     */
    fun isWhatsAppInstalled(): Boolean {
        return ZalvaraUtils.isAppInstalled(context, "com.whatsapp")
    }

    /**
     * A null transition makes TransitionManager switch scenes with its default transition.
     */
    fun applyScene(scene: Scene, transition: Transition? = null) = TransitionManager.go(scene, transition)

    /**
     * Changes only the posted-by label. VISIBLE shows it and the other three listed types hide it;
     * any other value leaves the layout's own setting untouched.
     */
    private fun applyVisibility(binding: DialogViewContactBinding, visibilityType: ViewContactUseCase.ContactInformation.VisibilityType) {
        when (visibilityType) {
            ViewContactUseCase.ContactInformation.VisibilityType.VISIBLE -> View.VISIBLE
            ViewContactUseCase.ContactInformation.VisibilityType.VISIBLE_ON_ACCEPT -> View.GONE
            ViewContactUseCase.ContactInformation.VisibilityType.PROFILE_CONTACTS_NOT_VERIFIED -> View.GONE
            ViewContactUseCase.ContactInformation.VisibilityType.HIDDEN -> View.GONE
            else -> null
        }?.run { binding.postedBy.visibility = this }
    }

    /**
     * Tracks the click first, then opens the chat and closes the dialog.
     */
    fun openWhatsApp(mobileNumber: String, message: String) {
        trackWhatsAppClick()
        // Both query values are URI-encoded, so characters such as spaces or a leading plus do not
        // break the query; "Hi there" becomes "Hi%20there".
        val intent = Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=${Uri.encode(mobileNumber)}&text=${Uri.encode(message)}"))
        // Pinning the package sends the link to the WhatsApp app instead of letting a browser pick
        // it up.
        intent.setPackage("com.whatsapp")
        context?.startActivity(intent)
        dismiss()
    }

    fun requestViewContact() {
        viewModel.requestViewContact()
    }

    fun setChatFunction(chatFunction: (() -> Unit)) {
        gotoChat = chatFunction
    }

    /**
     * sendEmail, sendSms and dialPhone start their intent only when some activity can handle it,
     * but they close the dialog either way.
     */
    fun sendEmail(address: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$address")
        }
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
        dismiss()
    }

    fun sendSms(phoneNumber: String, message: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("smsto:$phoneNumber")
            // The sms_body extra prefills the message text in the messaging app.
            putExtra("sms_body", message)
        }
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
        dismiss()
    }

    fun dialPhone(phoneNumber: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
        dismiss()
    }

    fun setSmsFunction(smsFunction: ((String, MetaKey, String, String, String) -> Unit)) {
        sendSms = smsFunction
    }

    fun setSendRequest(sendRequest: () -> Unit) {
        sendRequestCallback = sendRequest
    }

    fun setIsViewedListener(isViewed: (Boolean) -> Unit) {
        this.isViewed = isViewed
    }

    /**
     * A null mapping is ignored. A non-null one marks the contact as not viewed, shows a dialog
     * with the header or an empty title, and closes this sheet. It then stops observing, so a
     * later emission cannot show a second dialog.
     */
    private fun onErrorMappingChanged(errorLabelMapping: ErrorLabelMapping?) {
        errorLabelMapping?.run {
            viewedPending = false
            // With no context, no dialog is shown, but the observer is still removed.
            context?.run {
                DialogUtils2.createDialog(this, header ?: "", message!!) {}.show()
                dismiss()
            }
            unobserveErrorMapping()
        }
    }

    /**
     * Because && binds tighter than ||, a DEFAULT type always gets the connect sheet.
     * VIEW_DETAILS_LISTING gets the connect sheet only for MEMBER_CANCELLED or MEMBER_FILTERED and
     * the plain sheet otherwise. Any other type always gets the plain sheet.
     */
    private fun showCommunicationSheet() {
        //Condition to show different UIs for connect and view contact flow and other flow like view from woocf listing
        if (viewContactType != ViewContactType.DEFAULT &&
            (viewContactType != ViewContactType.VIEW_DETAILS_LISTING ||
                relationShipStatus != RelationshipStatus.MEMBER_CANCELLED && relationShipStatus != RelationshipStatus.MEMBER_FILTERED)
        ) {
            FOCViewContactUpdatedCommBottomSheet.show(parentFragmentManager, mProfileId, "view_contact_new_card") { newCardCallback?.invoke() }
        } else {
            FOCViewContactConnectUpdatedCommBottomSheet.show(parentFragmentManager, mProfileId, "view_contact_new_card", { newCardCallback?.invoke() }, { connectCallback?.invoke() })
        }
    }

    /**
     * Both filtered variants count, so MEMBER_FILTERED_CONTACTED is sent as filtered too.
     */
    private fun isRelationshipFiltered() = relationShipStatus == RelationshipStatus.MEMBER_FILTERED || relationShipStatus == RelationshipStatus.MEMBER_FILTERED_CONTACTED

    /**
     * Skips tracking when no meta key was read from the arguments. The journey params are added
     * last, so if a key clashes with profile_id or event_type, Kotlin's map plus keeps the journey
     * value.
     */
    private fun trackWhatsAppClick() {
        if (::mMetaKey.isInitialized) {
            val trackingDetails = mapOf("profile_id" to mProfileId, "event_type" to "whatsapp") + mMetaKey.eventJourney.getParams()
            tracker.dispatch(trackingDetails)
        }
    }

    /**
     * Built when the fragment is constructed, so it already exists by the time onViewCreated
     * registers it.
     */
    val viewStateObserver = Observer<ViewContactState> { onViewContactStateChanged(it) }

    private val errorMappingObserver = Observer<ErrorLabelMapping?> { onErrorMappingChanged(it) }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Observes with the fragment as owner, not the view lifecycle, and keeps the LiveData so it
     * can be removed once a label arrives.
     */
    private fun observeErrorMapping(failure: ViewContactFailure) {
        getErrorLabelMapping(failure.messageShortCodes).apply {
            errorMappingObservable = this
            observe(this@ViewContactDialogFragment2, errorMappingObserver)
        }
    }

    private fun getErrorLabelMapping(codes: Status.MessageShortCodes?) = viewModel.getErrorLabelMapping(codes)

    /**
     * Shows a loading indicator only when the host activity implements LoadingView; otherwise it
     * does nothing. requireActivity throws if the fragment is detached.
     */
    private fun showLoading() {
        requireActivity().run {
            if (this is LoadingView) {
                showLoading()
            }
        }
    }

    /**
     * Mirrors showLoading. It is also called on every dismiss, so the host's indicator is cleared
     * however the sheet closes.
     */
    private fun hideLoading() {
        requireActivity().run {
            if (this is LoadingView) {
                hideLoading()
            }
        }
    }
}
