/*
 * Shows a dialog that loads and renders a profile's contact details, swapping layouts inside the
 * root view with transition scenes as a view-model state stream moves through loading, error,
 * failure and success. onCreate reads the arguments written by the companion factory and runs
 * injection, then onViewCreated starts the contact request and observes its states. A failure
 * carries a short code that is turned into a label mapping and shown as either a one-button or a
 * two-button dialog, and dismissing that dialog also dismisses this fragment. Calling, opening
 * WhatsApp or sending a text also closes the fragment. onDismiss reports to the host, through an
 * optional callback, whether the contact was visible.
 */
package com.zalvara.android.ui.view_contact

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Scene
import androidx.transition.TransitionManager
import app.tracking3.TrackerManager
import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.network.models.ViewContactSOA.Status.MessageShortCodes
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.view_contact.ViewContactUseCase.ContactInformation
import com.zalvara.android.model.view_contact.ViewContactUseCase.GeneralInformation
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.DialogUtils2
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import databinding.ViewContactDetailBinding
import databinding.ViewContactLoadingBinding
import javax.inject.Inject
import viewcontact.ViewContactError
import viewcontact.ViewContactFailure
import viewcontact.ViewContactLoading
import viewcontact.ViewContactState
import viewcontact.ViewContactSuccess
import viewcontact.ViewContactViewModel

class ViewContactDialogFragment : DialogFragment() {

        /**
         * Filled by the injector call in onCreate and used only when dispatching the WhatsApp
         * event.
         */
        @Inject
        lateinit var tracker: TrackerManager

        /**
         * Also injected in onCreate; touching viewModel before that throws, because the lazy block
         * reads this lateinit factory.
         */
        @Inject
        lateinit var viewModelFactory: ViewModelProvider.Factory
        /**
         * Lazy so the provider is built on first use, after injection; with this fragment as
         * owner, the same instance is returned for the fragment's lifetime.
         */
        val viewModel: ViewContactViewModel by lazy {
            ViewModelProvider(this, viewModelFactory).get(ViewContactViewModel::class.java)
        }

        /**
         * Assigned in onCreateView; the loading and detail scenes are inflated against it and
         * shown inside it, so its inflated root must be a ViewGroup.
         */
        lateinit var mRootView: View

        private lateinit var mProfileId: String
        /**
         * Read and reset in onDismiss, but only when a viewed listener has been set.
         */
        private var contactVisible: Boolean = false
        /**
         * Both flags come from the arguments and together choose the free label text in
         * bindFreeLabel.
         */
        private var exclusiveUser = false
        private var currentPremiumUser = false

        /**
         * Passed to the contact request and also supplies the event journey parameters for
         * tracking.
         */
        lateinit var mMetaKey: MetaKey

        /**
         * Loading and error are single objects compared by equality, while failure and success
         * carry data and are matched by type; a null event is ignored.
         */
        private val contactObserver = Observer<ViewContactState> { event ->
                if (event != null) {
                        if (event == ViewContactLoading) {
                                showLoading()
                        } else if (event == ViewContactError) {
                                print("ViewContact: Failed")
                                context?.let { Toast.makeText(it, "Could not load contact details.", Toast.LENGTH_SHORT).show() }
                                dismiss()
                        } else if (event is ViewContactFailure) {
                                handleShortCode(event.e)
                        } else if (event is ViewContactSuccess) {
                                // Only a visible contact counts as viewed
                                contactVisible = event.response.visibilityType == ContactInformation.VisibilityType.VISIBLE
                                bindContactInformation(event.response, event.generalInformation)
                        }
                }
        }

        /**
         * Holds the mapping source most recently subscribed to, so each one-shot observer can
         * unsubscribe from that same source after showing its dialog; it is replaced for every new
         * short code.
         */
        lateinit var errorMappingObservable: LiveData<ErrorLabelMapping>

        /**
         * Shows a one-button dialog from the mapping, with the header falling back to an empty
         * string, then removes itself so a later emission does not show a second dialog. The
         * removal runs even when the fragment has no context.
         */
        private val dialogErrorObserver = Observer<ErrorLabelMapping> { mapping ->
                if (mapping != null) {
                        context?.let { context ->
                                val dialog = DialogUtils2.createDialog(context, header = mapping.header ?: "", message = mapping.message!!, dismissListener = createDismissListener())
                                attachDismissListener(dialog)
                                dialog.show()
                        }
                        removeDialogErrorObserver()
                }
        }

        /**
         * Follows the same one-shot pattern, but the positive button sends a verification request
         * and notifies the host.
         */
        private val binaryErrorObserver = Observer<ErrorLabelMapping> { mapping ->
                if (mapping != null) {
                        context?.let { context ->
                                val dialog = DialogUtils2.createBinaryDialog(context, header = mapping.header ?: "", message = mapping.message!!, positiveTitle = "Send Request", positiveClickListener = {
                                        onVerificationRequestSent()
                                        createDismissListener()
                                })
                                attachDismissListener(dialog)
                                dialog.show()
                        }
                        removeBinaryErrorObserver()
                }
        }

        /**
         * Optional host callback run after a verification request is sent; guarded with
         * isInitialized because it may never be assigned.
         */
        lateinit var verficationRequestSentLamda: (() -> Unit)

        /**
         * Optional host callback that receives contactVisible when the dialog closes.
         */
        lateinit var isViewedLamda: ((Boolean) -> Unit)

        private fun fetchErrorMapping(code: MessageShortCodes) = viewModel.getErrorMapping(code)

        /**
         * Closes the dialog it is attached to and then this fragment, so an error dialog does not
         * leave the empty contact dialog behind.
         */
        private fun createDismissListener(): ((dialog: DialogInterface) -> Unit) =  {
                it.dismiss()
                dismiss()
        }

        /**
         * Inflates the detail layout against the root without attaching it, fills every section,
         * then enters it as a new scene that replaces the loading one. When the fragment has no
         * context, a late success is dropped.
         */
        private fun bindContactInformation(contactInformation: ContactInformation, generalInformation: GeneralInformation) {
                context?.let {
                        val layout = LayoutInflater.from(it)
                        val contactView = ViewContactDetailBinding.inflate(layout, mRootView as ViewGroup, false)
                        val emailGroup = contactView.layoutViewContactGroupEmail
                        val contactPersonGroup = contactView.layoutViewContactGroupContactPerson
                        val convenientTimeGroup = contactView.layoutViewContactGroupConvenientTime
                        val availableContactStatusGroup = contactView.layoutViewContactGroupContactsAvailable
                        val telephoneGroup = contactView.layoutViewContactGroupTelephone
                        val visibleContactGroup = contactView.groupContactAll
                        val cannotContactGroup = contactView.groupMessageOnly

                        // Each text binder hides its own group when its value is an empty string,
                        // through visibilityOf.
                        bindFreeLabel(contactView, contactInformation)
                        bindEmail(generalInformation, emailGroup, contactView)
                        bindContactPerson(generalInformation, contactPersonGroup, contactView)
                        bindConvenientTime(generalInformation, convenientTimeGroup, contactView)
                        bindAvailableContactStatus(generalInformation, availableContactStatusGroup, contactView)
                        bindTelephone(contactInformation, telephoneGroup, contactView)
                        bindMessageOnlyOption(contactView, generalInformation, contactInformation)
                        bindVisibility(contactInformation, cannotContactGroup, visibleContactGroup, contactView)

                        contactView.btnClose.setOnClickListener { dismiss() }

                        // TransitionManager.go replaces the root's current content with this
                        // layout, animating the change.
                        beginTransition(createTransition(contactView))
                }
        }

        /**
         * The text button is enabled only when the view model allows text messages, and no click
         * listener is attached otherwise. The input dialog receives contactInformation.textMessage
         * and is requested as non-cancelable. Blank or whitespace-only input shows a toast and
         * keeps the dialog open. A non-blank message is sent with generalInformation.se, then both
         * the input dialog and this fragment close.
         */
        private fun bindMessageOnlyOption(contactView: ViewContactDetailBinding, generalInformation: GeneralInformation, contactInformation: ContactInformation) {
                val binary = viewModel.isTextMessageEnabled()
                contactView.btnTextMessage.isEnabled = binary
                if (binary) {
                        contactView.btnTextMessage.setOnClickListener {
                                val context = requireContext()
                                val dialog = DialogUtils2.createInputTextDialog(context, "Send a text message", contactInformation.textMessage, "OK", positveClickListener = { text, dialog ->
                                        if (text.isBlank()) {
                                                Toast.makeText(context, "Cannot send blank message.", Toast.LENGTH_SHORT).show()
                                        } else {
                                                Toast.makeText(context, "Sending Text Message.", Toast.LENGTH_SHORT).show()
                                                viewModel.sendTextMessage(text, generalInformation.se)
                                                dialog.dismiss()
                                                dismiss()
                                        }
                                }, isCancelable = false, isMultiLine = false)

                                dialog.show()
                        }
                }
        }

        /**
         * An empty telephone hides its group; the value also feeds the layout binding, and the
         * call button opens the dialer with it.
         */
        private fun bindTelephone(contactInformation: ContactInformation, telephoneGroup: Group, contactView: ViewContactDetailBinding) {
                val phone = contactInformation.telephone
                telephoneGroup.visibility = visibilityOf(phone)
                contactView.setTelephone(phone)
                contactView.btnCallTelephone.setOnClickListener { dialPhone(phone) }
        }

        /**
         * HIDDEN and VISIBLE_ON_ACCEPT both hide the full contact group, show the message-only
         * group, colour the mobile field with the error colour and disable the call button; they
         * differ only in the explanatory text. VISIBLE shows the real mobile number in the accent
         * colour and wires the call and WhatsApp buttons. Any other value leaves the layout as
         * inflated.
         */
        private fun bindVisibility(contactInformation: ContactInformation, cannotContactGroup: Group, visibleContactGroup: Group, contactView: ViewContactDetailBinding) {
                when(contactInformation.visibilityType) {

                        ContactInformation.VisibilityType.HIDDEN -> {
                                visibleContactGroup.visibility = View.GONE
                                cannotContactGroup.visibility = View.VISIBLE
                                contactView.tvMobileNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.errorColor))
                                contactView.tvMobileNumber.setText(requireContext().getString(R.string.dialog_phone_number_hidden))
                                contactView.btnCall.isEnabled = false
                        }

                        ContactInformation.VisibilityType.VISIBLE_ON_ACCEPT -> {
                                visibleContactGroup.visibility = View.GONE
                                cannotContactGroup.visibility = View.VISIBLE
                                contactView.tvMobileNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.errorColor))
                                contactView.tvMobileNumber.setText(this.requireContext().getString(R.string.visible_on_acceptance))
                                contactView.btnCall.isEnabled = false
                        }

                        ContactInformation.VisibilityType.VISIBLE -> {
                                cannotContactGroup.visibility = View.GONE
                                visibleContactGroup.visibility = View.VISIBLE
                                contactView.tvMobileNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                                contactView.tvMobileNumber.text = contactInformation.mobileNumber

                                contactView.btnCall.setOnClickListener { dialPhone(contactInformation.mobileNumber) }

                                // Enabled only when the WhatsApp package is present, since the
                                // launch intent below is restricted to that package.
                                contactView.btnWhatsapp.isEnabled = isWhatsAppInstalled()
                                contactView.btnWhatsapp.setOnClickListener {
                                        // Uses the second element of whatsappMessage as the
                                        // message text; it must be a String for the cast to
                                        // succeed.
                                        openWhatsApp(contactInformation.mobileNumber, contactInformation.whatsappMessage.second as String)
                                }
                        }

                        else -> {
                        }
                }
        }

        /**
         * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
         * no call permission is needed; the fragment closes right after.
         */
        private fun dialPhone(phone: String) {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}")))
            dismiss()
        }

        /**
         * Tracks the event first, then opens the WhatsApp send URL with phone and message
         * percent-encoded; for example, the message "Hi there" becomes text=Hi%20there. Setting
         * the package makes the intent resolve only to WhatsApp. If there is no context, nothing
         * is started, but the fragment still closes.
         */
        private fun openWhatsApp(phone: String, message: String) {
                trackWhatsAppEvent()
            val uri = Uri.parse("https://api.whatsapp.com/send?phone=${Uri.encode(phone)}&text=${Uri.encode(message)}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.whatsapp")
            context?.startActivity(intent)
                dismiss()
        }

        /**
         * Checks by package name through the shared utility, passing the fragment's current
         * context, which may be null.
         */
        private fun isWhatsAppInstalled() = ZalvaraUtils.isAppInstalled(context, "com.whatsapp")

        /**
         * The label is touched only for exclusive users, and others keep the layout's default. For
         * an exclusive user: premium with contact deduction hides it, and premium without
         * deduction shows the premium text. Everyone else gets a formatted text; for example, a
         * non-premium female profile gets the pre1 format filled with membershipName and the
         * female suffix.
         */
        private fun bindFreeLabel(contactView: ViewContactDetailBinding, contactInformation: ContactInformation){
                if(exclusiveUser) {
                        // visible
                        contactView.tvFreeLabel.visibility = View.VISIBLE

                        if (currentPremiumUser && contactInformation.contactDeduction) {
                                // hide
                                contactView.tvFreeLabel.visibility = View.GONE
                        } else if (currentPremiumUser && !contactInformation.contactDeduction) {
                                // show the premium label
                                contactView.tvFreeLabel.text = resources.getString(R.string.cta_event_view_contact_free_label_premium)
                        } else {
                                // Every gender value other than MALE takes the female suffix.
                                val genderPackage = if (contactInformation.gender == GenderEnum.MALE)
                                    resources.getString(R.string.cta_event_view_contact_free_label_post_male)
                                else
                                    resources.getString(R.string.cta_event_view_contact_free_label_post_female)

                                // The pre1 format string receives membershipName as its first
                                // argument and the gender suffix as its second.
                                contactView.tvFreeLabel.text = String.format(
                                    resources.getString(R.string.cta_event_view_contact_free_label_pre1),
                                    contactInformation.membershipName,
                                    genderPackage
                                )
                        }
                }
        }

        /**
         * The value is pushed into the binding whether or not its group is shown.
         */
        private fun bindEmail(information: GeneralInformation, group: Group, contactView: ViewContactDetailBinding) {
                val email = information.email
                group.visibility = visibilityOf(email)
                contactView.setEmail(email)
        }

        /**
         * Uses the same empty-string rule as the other optional text fields.
         */
        private fun bindAvailableContactStatus(information: GeneralInformation, group: Group, contactView: ViewContactDetailBinding) {
                val availableStatus = information.availableContactStat
                group.visibility = visibilityOf(availableStatus)
                contactView.setAvailableContactStat(availableStatus)
        }

        private fun bindConvenientTime(information: GeneralInformation, group: Group, contactView: ViewContactDetailBinding) {
                val convenientTime = information.convenientTime
                group.visibility = visibilityOf(convenientTime)
                contactView.setConvenientTime(convenientTime)

        }

        /**
         * A contact person given as an empty string hides its whole group.
         */
        private fun bindContactPerson(information: GeneralInformation, group: Group, contactView: ViewContactDetailBinding) {
                val contactPerson = information.contactPerson
                group.visibility = visibilityOf(contactPerson)
                contactView.setContactPerson(contactPerson)
        }

        /**
         * Builds and enters a fresh loading scene each time a loading state arrives; skipped when
         * the fragment has no context.
         */
        private fun showLoading() {
                context?.let {
                        val layout = LayoutInflater.from(it)
                        val contactView = ViewContactLoadingBinding.inflate(layout, mRootView as ViewGroup, false)
                        beginTransition(createTransition(contactView))
                }
        }

        /**
         * Enters the given scene at once, replacing the root's current content.
         */
        private fun beginTransition(scene: Scene) {
                TransitionManager.go(scene)
        }

        /**
         * Scenes are always rooted at mRootView, so each transition swaps the entire dialog
         * content rather than one part of it.
         */
        private fun createTransition(layout: ViewDataBinding): Scene {
                return Scene(mRootView as ViewGroup, layout.root)
        }

        /**
         * A non-empty string maps to VISIBLE and an empty one to GONE; for example, "" hides a
         * group, while " " still shows it.
         */
        fun visibilityOf(string: String) = if (string.isNotEmpty()) View.VISIBLE else View.GONE

        /**
         * Any dismissal of the error dialog also dismisses this fragment, whatever triggered it.
         */
        private fun attachDismissListener(dialog: Dialog) {
                dialog.setOnDismissListener { dismiss() }
        }

        /**
         * Sends the request through the view model, then notifies the host only if it registered a
         * callback.
         */
        private fun onVerificationRequestSent() {
                viewModel.sendVerificationRequest()
                if (::verficationRequestSentLamda.isInitialized) verficationRequestSentLamda.invoke()
        }

        /**
         * When the view model allows binary verification requests, the mapping is shown in a
         * two-button dialog that offers to send a request. Otherwise the code falls back to the
         * same one-button dialog as any other short code.
         */
        private fun handleVerificationError(code: MessageShortCodes) {
                if (viewModel.isBinaryVerificationRequestEnabled()) {
                    // Stores the source before observing so that binaryErrorObserver can remove
                    // itself from this same LiveData.
                    fetchErrorMapping(code).run {
                            errorMappingObservable = this
                            // The fragment is the lifecycle owner, so this subscription also ends
                            // when the fragment is destroyed.
                            this.observe(this@ViewContactDialogFragment, binaryErrorObserver)
                    }
                } else {
                        observeErrorMapping(code)
                }
        }

        /**
         * Verification short codes go through the verification request flow,
         * any other short code shows its mapped error dialog.
         */
        private fun handleShortCode(code: MessageShortCodes) {
                // Short codes that arrive while the fragment has no context are ignored.
                if (context != null) {
                        when (code) {
                                MessageShortCodes.CONTACT_DETAIL_NOT_VERIFIED_REQUEST, MessageShortCodes.CD_CONTACT_DETAIL_NOT_VERIFIED_REQUEST -> {
                                        handleVerificationError(code)
                                }
                                else -> {
                                        observeErrorMapping(code)
                                }
                        }
                }
        }

        /**
         * Replaces errorMappingObservable before observing, so the matching remover later
         * unsubscribes from this source and not an older one.
         */
        private fun observeErrorMapping(code: MessageShortCodes) {
                errorMappingObservable = fetchErrorMapping(code)
                errorMappingObservable.observe(this, dialogErrorObserver)
        }

        private fun removeDialogErrorObserver() {
                errorMappingObservable.removeObserver(dialogErrorObserver)
        }

        private fun removeBinaryErrorObserver() {
                errorMappingObservable.removeObserver(binaryErrorObserver)
        }

        /**
         * Arguments are expected from newInstance: each entry is cast without a null check, so a
         * missing or mistyped value throws here. If there are no arguments at all, the lateinit
         * fields stay unset and fail on later use.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                arguments?.let {
                        mProfileId = it.get("profile_id") as String
                        mMetaKey = it.get("meta_key") as MetaKey
                        currentPremiumUser = it.get("isCurrentPremiumUser") as Boolean
                        exclusiveUser = it.get("isExclusiveUser") as Boolean
                }
                // Fills tracker and viewModelFactory; this must run before onViewCreated first
                // touches viewModel.
                app.chat.di.Injector.getInjector().inject(this)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
                val dialog = super.onCreateDialog(savedInstanceState)
                // A window feature must be requested before the dialog's content is set, so the
                // title bar is removed here before the dialog is returned.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                return dialog
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
                // Not attached to the container; the DialogFragment places the returned view in
                // its dialog.
                mRootView = inflater.inflate(R.layout.dialog_view_contact, container, false)
                return mRootView
        }

        /**
         * Reports whether a visible contact was shown, then resets the flag so a repeated
         * dismissal reports false. With no listener set, nothing is reported and the flag keeps
         * its value.
         */
        override fun onDismiss(dialog: DialogInterface) {
                super.onDismiss(dialog)
                if (this::isViewedLamda.isInitialized) {
                        isViewedLamda.invoke(contactVisible)
                        contactVisible = false
                }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                // Observing with the fragment as lifecycle owner means states stop arriving once
                // it is destroyed.
                viewModel.viewContact(mProfileId, mMetaKey, false).observe(this, contactObserver)
        }

        companion object {

                /**
                 * Stores the four values under the keys onCreate reads. exclusive goes to
                 * isExclusiveUser and premiumFlag to isCurrentPremiumUser, so argument order
                 * matters. MetaKey is stored with putSerializable, so it must be Serializable.
                 */
                fun newInstance(profileId: String, metaKey: MetaKey, exclusive: Boolean ,premiumFlag : Boolean) =
                        ViewContactDialogFragment().apply {
                                arguments = Bundle().apply {
                                        putString("profile_id", profileId)
                                        putSerializable("meta_key",metaKey)
                                        putBoolean("isExclusiveUser",exclusive)
                                        putBoolean("isCurrentPremiumUser",premiumFlag)
                                }
                        }
        }

        /**
         * Host setters for the two optional callbacks; they take effect only for events that
         * happen after they are called.
         */
        fun setVerificationRequestSentEvent(event: (() -> Unit)) {
                this.verficationRequestSentLamda = event
        }

        fun setIsViewedListener(isViewed: ((Boolean) -> Unit)) {
                this.isViewedLamda = isViewed
        }

        /**
         * Skipped when mMetaKey was never set. Otherwise it dispatches the profile id and event
         * type merged with the journey parameters. Because Map plus keeps the right-hand value,
         * keys returned by getParams override the two fixed keys if they collide.
         */
        private fun trackWhatsAppEvent(){
            if(::mMetaKey.isInitialized){
                val eventJourney = mMetaKey.eventJourney
                val attributeMap = mapOf("profile_id" to mProfileId, "event_type" to "whatsapp") + eventJourney.getParams()
                tracker.dispatch(attributeMap)
            }
        }
}
