/*
 * A custom ConstraintLayout that shows one profile's contact card. The card holds a name with a
 * membership crown, the creator, a date and a photo, then either contact info or a not-available
 * reason, a block/report overflow menu and an SMS history section. The host calls
 * setUpActionListener and setUp, which creates the view model for the profile and starts loading,
 * then observe, and later stopObserving. The details LiveData drives showContact or
 * showNotAvailable; each inflates a binding and enters it as a Scene in contact_detail_container,
 * and bindSmsSection fills sms_detail_container the same way. Tapping send SMS asks the view model
 * for a draft, the draft state opens an input dialog, and block or report requests leave through
 * actionHandler.
 */
package com.zalvara.android.ui.inbox.phonebook.contact_details

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.transition.ChangeBounds
import androidx.transition.Scene
import androidx.transition.TransitionManager
import app.chat.block.BlockRequest
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog
import com.zalvara.android.data.network.models.dashboard.model.StringUtils
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.utils.DialogUtils2
import com.zalvara.android.utils.extensions.pixels
import com.telishaadi.android.R
import app.contact.BlockProfileContactAction
import app.contact.ContactAction
import app.contact.ContactDetailsViewState
import app.contact.ContactNotAvailableViewState
import app.contact.ContactOverflowOptionsState
import app.contact.ContactViewState
import app.contact.DraftSuccessState
import app.contact.EmptyViewState
import app.contact.NoSmsViewState
import app.contact.ProfileContactViewModel
import app.contact.ReportProfileContactAction
import app.contact.ShowContactViewState
import app.contact.SmsDetailsViewState
import app.contact.SmsHistoryState
import app.contact.SmsViewState
import databinding.ContactInfoBinding
import databinding.ContactNotAvailableBinding
import databinding.SmsHistoryBinding
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import javax.inject.Inject
import kotlinx.android.synthetic.main.contact_details_view.view.*
import kotlinx.android.synthetic.main.item_sms_history.view.tv_sms_content
import listbinder.bind

/**
 * Inflates its layout and requests injection at construction, but contactViewModel only exists
 * after setUp, so observe, stopObserving and every click handler that touches the view model need
 * setUp first; reading the lateinit earlier throws UninitializedPropertyAccessException.
 */
class ContactDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Filled by inject(); in the layout editor injection is skipped, so the factory stays unset
     * there.
     */
    @Inject
    lateinit var contactViewModelFactory: ProfileContactViewModel.ProfileContactFactory
    /**
     * Created once per setUp for the given profile; all three observers and the send-SMS and block
     * paths go through it.
     */
    private lateinit var contactViewModel: ProfileContactViewModel

    /**
     * Set by setUpActionListener and used by the block and report paths; the Boolean it returns is
     * not read here.
     */
    lateinit var actionHandler: (ContactAction) -> Boolean
    /**
     * Stored by setUp; passed into block and report actions and wrapped in MetaKey when an SMS is
     * sent.
     */
    lateinit var eventJourney: EventJourney
    /**
     * Assigned only when bindSmsSection receives an SmsHistoryState, so it stays uninitialized
     * while only NoSmsViewState arrives.
     */
    lateinit var smsLayoutBinding: SmsHistoryBinding

    // overflow options are not used by this view
    private val overflowObserver = Observer<ContactOverflowOptionsState> {
    }

    /**
     * Each details state goes to one of two renderers; a subtype matching neither branch changes
     * nothing.
     */
    private val contactObserver = Observer<ContactDetailsViewState> { contactDetailViewState ->
        when (contactDetailViewState) {

            is ShowContactViewState ->
                showContact(contactDetailViewState)

            is ContactNotAvailableViewState ->
                showNotAvailable(contactDetailViewState)
        }
    }

    /**
     * Null and EmptyViewState are ignored; only DraftSuccessState opens the send dialog.
     */
    private val draftObserver = Observer<ContactViewState?> { state ->
        if (state != null) {
            when (state) {
                is DraftSuccessState -> {
                    // The dialog gets the draft text from state, and the draft is cleared in the
                    // view model right after the dialog opens.
                    showSendSmsDialog(context, state)
                    contactViewModel.clearDraft()
                }
                EmptyViewState -> Unit
                else -> {

                }
            }
        }
    }

    init {
        // attachToRoot is true, so the layout's children become children of this view and the
        // synthetic ids used below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.contact_details_view, this, true)
        inject()
    }

    /**
     * Free tiers pass null and so remove any crown left by an earlier state; a type matched by
     * else leaves the current drawable in place.
     */
    private fun setMembershipIcon(
        type: IStackInbox.ProfileMembershipType,
        context: Context
    ) {
        when (type) {
            IStackInbox.ProfileMembershipType.FREE_USER, IStackInbox.ProfileMembershipType.FREE_ACCESS -> setNameDrawable(
                tv_profile_name,
                null
            )

            IStackInbox.ProfileMembershipType.PREMIUM -> setNameDrawable(
                tv_profile_name,
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_wrapped_premium_crown
                )
            )
            IStackInbox.ProfileMembershipType.PREMIUM_PLUS -> setNameDrawable(
                tv_profile_name,
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_wrapped_premium_plus_crown
                )
            )
            IStackInbox.ProfileMembershipType.VIP -> setNameDrawable(
                tv_profile_name,
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_wrapper_vip_crown
                )
            )
            IStackInbox.ProfileMembershipType.SELECT -> setNameDrawable(
                tv_profile_name,
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_wrapped_select_crown
                )
            )
            else -> {}
        }
    }

    private fun setNameDrawable(view: TextView, drawable: Drawable?) {
        // Puts the crown at the end (right) of the name, sized to its intrinsic bounds.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        // The gap is 8.pixels unless the name's last line is ellipsized, then 4.pixels; before the
        // first layout view.layout is null and the gap is 8.
        view.compoundDrawablePadding = if (!isEllipsized(view)) {
            8.pixels(view.context)
        } else {
            4.pixels(view.context)
        }
    }

    /**
     * When shown, a tap asks the view model for a draft, and the reply comes back through
     * draftObserver rather than from this call.
     */
    private fun setSendSmsVisible(view: TextView, visible: Boolean) {
        if (visible) {
            view.visibility = View.VISIBLE
            view.setOnClickListener { contactViewModel.loadDraft() }
            expandViewHitArea(view)
        } else view.visibility = View.GONE
    }

    private fun inject() {
        // The layout editor has no injector, so injection runs only on a device.
        if (!isInEditMode) {
            Injector.getInjector().inject(this)
        }
    }

    /**
     * Sends BlockProfileContactAction with a callback. If the callback reports true, a
     * ReportProfileContactAction with the report-misuse params follows, matching the menu's report
     * path. If it reports false, the block alone is passed to the view model as a "block" option
     * action with the block params.
     */
    private fun blockContact(profileId: String, profileName: String) {
        actionHandler.invoke(
            BlockProfileContactAction(
                profileId,
                profileName,
                object : BooleanClickListener() {
                    override fun onConfirmed(
                        result: Boolean
                    ) {
                        if (result) {
                            actionHandler.invoke(
                                ReportProfileContactAction(
                                    profileId,
                                    profileName,
                                    ReportMisuseDialog.getReportMisuseParams(BlockRequest(profileName)),
                                    eventJourney
                                )
                            )
                        } else {
                            contactViewModel.onProfileOptionAction(
                                "block",
                                ReportMisuseDialog.getBlockParams(BlockRequest(profileName)),
                                false,
                                ""
                            )
                        }
                    }

                }, eventJourney

            )
        )


    }

    /**
     * Fills the header from state, then builds a fresh ContactInfoBinding unattached (attachToRoot
     * false) so that Scene.enter can place its root in the container.
     */
    private fun showContact(state: ShowContactViewState) {
        tv_profile_name.text = state.getProfileName()
        tv_profile_created_by.text = state.getProfileCreatedBy()
        setMembershipIcon(state.getMembershipType(), context)
        val contactDetailsViewBinding =
            ContactInfoBinding.inflate(LayoutInflater.from(context), this, false)
        // Both rows get enlarged touch areas; they share one parent, so the later delegate may
        // replace the earlier one, as explained at expandViewHitArea.
        expandViewHitArea(contactDetailsViewBinding.tvContactNo)
        expandViewHitArea(contactDetailsViewBinding.tvEmail)
        // set email
        if (state.getEmailId().isBlank()) {
            contactDetailsViewBinding.tvEmail.visibility = View.GONE
        } else {
            contactDetailsViewBinding.tvEmail.visibility = View.VISIBLE
            contactDetailsViewBinding.tvEmail.text = state.getEmailId()
        }
        tv_profile_created_by.text = state.getProfileCreatedBy()
        tv_date.text = state.getLastUpdateDate()
        // set phone nmumber
        contactDetailsViewBinding.tvContactNo.text = state.getPhone()
        // setup send sms
        setSendSmsVisible(contactDetailsViewBinding.tvSendSms, state.isCanSendSms())

        if (!state.getEmailId().isBlank()) {
            // setText may keep a plain String, so the cast is guarded and underline spans are
            // removed only when the text is a Spannable.
            if (contactDetailsViewBinding.tvEmail.text is Spannable) {
                StringUtils.removeUnderlines(contactDetailsViewBinding.tvEmail.text as Spannable)
            }
        }
        if (!state.getPhone().isBlank()) {
            if (contactDetailsViewBinding.tvContactNo.text is Spannable) {
                StringUtils.removeUnderlines(contactDetailsViewBinding.tvContactNo.text as Spannable)
            }
        }
        // Entering the scene removes the container's current children before adding this root, so
        // each new state replaces the old card instead of stacking.
        Scene(
            contact_detail_container,
            contactDetailsViewBinding.root
        ).enter()
        // The placeholder shows first, so the previous profile's photo never shows while Glide
        // loads. The load is skipped when the Activity is finishing or destroyed, because Glide
        // refuses loads for a destroyed Activity.
        setPlaceHolderImage(gender = state.getGender())
        if (isContextAlive(context))
            GlideApp.with(context)
                .load(state.getProfilePicUrl())
                .centerCrop()
                .placeholder(
                    getPlaceholderImage(
                        gender = state.getGender()
                    )
                )
                .error(
                    getPlaceholderImage(
                        gender = state.getGender()
                    )
                )
                .into(iv_profile_pic)

        // With no options the three-dot icon is hidden; otherwise the listener captures this
        // state, so a tap uses the options from the latest rendered state.
        if (state.getProfileMenuOptions().isEmpty()) {
            option_menu.visibility = View.GONE
        } else {
            option_menu.visibility = View.VISIBLE

            option_menu.setOnClickListener {
                showOptionMenu(
                    state.getProfileMenuOptions(),
                    state.getProfileName(),
                    state.getProfileId()
                )
            }
        }

        // populate sm_history
        bindSmsSection(state.getRecentSmsViewState())

    }

    /**
     * Renders the same header as showContact, then puts a reason panel where the contact info
     * would be; the SMS section is bound before that panel enters its container.
     */
    private fun showNotAvailable(state: ContactNotAvailableViewState) {
        tv_profile_name.text = state.getProfileName()

        if (state.getProfileCreatedBy().isBlank()) {
            tv_profile_created_by.visibility = View.GONE
        } else {
            tv_profile_created_by.visibility = View.VISIBLE
            tv_profile_created_by.text = state.getProfileCreatedBy()
        }
        setMembershipIcon(state.getMembershipType(), context)
        setPlaceHolderImage(gender = state.getGender())
        if (isContextAlive(context))
            GlideApp.with(context)
                .load(state.getProfilePicUrl())
                .placeholder(getPlaceholderImage(gender = state.getGender()))
                .centerCrop()
                .error(
                    getPlaceholderImage(
                        gender = state.getGender()
                    )
                )
                .into(iv_profile_pic)
        if (state.getProfileMenuOptions().isEmpty()) {
            option_menu.visibility = View.GONE
        } else {
            option_menu.visibility = View.VISIBLE
            option_menu.setOnClickListener {
                showOptionMenu(
                    state.getProfileMenuOptions(),
                    state.getProfileName(),
                    state.getProfileId()
                )
            }
        }
        if (state.getProfileCreatedBy().isBlank()) {
            tv_profile_created_by.visibility = View.GONE
        } else
            tv_profile_created_by.text = state.getProfileCreatedBy()
        tv_date.text = state.getLastUpdateDate()

        bindSmsSection(state.getRecentSmsViewState())

        // Inflated unattached, so the Scene below can swap it into contact_detail_container.
        val contactDetailsViewBinding = ContactNotAvailableBinding.inflate(
            LayoutInflater.from(context), this, false
        )
        contactDetailsViewBinding.tvReason.text = state.getReason()
        // setup send sms
        setSendSmsVisible(
            contactDetailsViewBinding.tvSendSms,
            state.isCanSendSms()
        )
        Scene(
            contact_detail_container,
            contactDetailsViewBinding.root
        ).enter()
    }

    /**
     * Show options menu using three dot menu icon click.
     */
    private fun showOptionMenu(
        options: List<ProfileMenu>,
        profileName: String,
        profileId: String
    ) {
        val popup = PopupMenu(context, option_menu)
        options.forEach {
            popup.menu.add(it.displayText)
        }

        popup.setOnMenuItemClickListener { item ->
            val displayTextList = options.map { it.displayText }
            val index = displayTextList.indexOf(item.title)
            handleMenuAction(
                options[index].action,
                profileName,
                profileId
            )
            true
        }

        popup.show()
    }

    /**
     * Opens a non-cancelable single-line dialog prefilled with the draft. An empty message only
     * shows a toast, while a non-empty one is sent and the dialog dismissed. After any press of OK
     * the draft observer is removed, so later send-SMS taps open no dialog until observe is called
     * again.
     */
    private fun showSendSmsDialog(context: Context, state: DraftSuccessState) {
        DialogUtils2.createInputTextDialog(
            context,
            "Send a text message",
            state.getMessage(),
            "OK",
            { message: String, dialog: DialogInterface ->
                if (message.isEmpty()) {
                    Toast.makeText(
                        context,
                        "Cannot send blank message.",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        context,
                        "Sending Text Message.",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // The send carries the profile id, the value from getSe(), the typed text, the
                    // event journey and the relationship status from the draft state.
                    contactViewModel.sendMessage(
                        state.getProfileId(),
                        state.getSe(),
                        message,
                        MetaKey(eventJourney),
                        state.getRelationshipStatus()
                    )
                    dialog.dismiss()
                }
                contactViewModel.getDraftState().removeObserver(draftObserver)
            },
            cancelable = false,
            isMultiLine = false
        ).show()
    }

    // region Render functions
    private fun setPlaceHolderImage(gender: String) {
        iv_profile_pic.setImageDrawable(getPlaceholderImage(gender = gender))
    }
    // endregion

    // region View functions
    private fun expandViewHitArea(view: View) {
        // Work is posted to the parent so the hit rects are read after layout.
        val parent = view.parent as View
        parent.post {
            val rect = Rect()
            val rect2 = Rect()
            parent.getHitRect(rect)
            view.getHitRect(rect2)
            // The child's hit rect, in parent coordinates, grows 50 left and right and 150 up and
            // down: (100,200,300,240) becomes (50,50,350,390).
            rect2.left -= 50
            rect2.top -= 150
            rect2.right += 50
            rect2.bottom += 150
            // A parent holds a single touchDelegate, so the last call on a given parent decides
            // which child gets the enlarged area.
            parent.touchDelegate = TouchDelegate(rect2, view)
        }
    }

    /**
     * Only "block" and "report" are handled; any other action string does nothing.
     */
    private fun handleMenuAction(action: String, profileName: String, profileId: String) {
        if (action == "block") {
            blockContact(profileId, profileName)
        } else if (action == "report") {
            actionHandler.invoke(
                ReportProfileContactAction(
                    profileId,
                    profileName,
                    ReportMisuseDialog.getReportMisuseParams(BlockRequest(profileName)),
                    eventJourney
                )
            )
        }
    }
    // endregion

    // region Util functions
    fun isContextAlive(context: Context?): Boolean {
        if (context == null)
            return false

        if (context is Activity) {
            if (context.isFinishing) {
                return false
            }

            // isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so older devices check
            // isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (context.isDestroyed) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * True only when the last line has ellipsized characters; a null layout or zero lines gives
     * false.
     */
    private fun isEllipsized(view: TextView): Boolean {
        view.layout?.apply {
            val lines = lineCount
            if (lines > 0) {
                if (getEllipsisCount(lines - 1) > 0) {
                    return true
                }
            }
        }

        return false
    }

    private fun getPlaceholderImage(gender: String): Drawable? {
        // Only "Female", ignoring case, selects the female placeholder; any other value, including
        // empty, gives the male one.
        return if (gender.equals(
                "Female",
                ignoreCase = true
            )
        ) ContextCompat.getDrawable(
            context,
            R.drawable.ic_female_round_placeholder_56dp
        ) else ContextCompat.getDrawable(
            context,
            R.drawable.ic_male_round_placeholder_56dp
        )
    }

    /**
     * History state inflates a list binding, binds each SmsDetailsViewState to an item_sms_history
     * row and enters it as a scene; NoSmsViewState empties the container.
     */
    private fun bindSmsSection(state: SmsViewState) {
        when (state) {
            is SmsHistoryState -> {
                val smsLayoutBinding =
                    SmsHistoryBinding.inflate(
                        LayoutInflater.from(
                            context
                        ), this, false
                    )

                smsLayoutBinding.rvSmsHistory.bind(
                    state.smsHistory,
                    R.layout.item_sms_history
                ) { smsDetails: SmsDetailsViewState ->
                    tv_date.text = smsDetails.getDate()
                    tv_sms_content.text = smsDetails.getSms()
                }
                expandViewHitArea(smsLayoutBinding.tvSmsSentHistory)
                // Each tap animates a 100 ms ChangeBounds on this view and flips the list by the
                // view's tag. A tag of "State_Collapse" shows the list and sets "State_Expand";
                // any other tag, including none, hides it and sets "State_Collapse".
                smsLayoutBinding.tvSmsSentHistory.setOnClickListener { view ->
                    val transition = ChangeBounds()
                    transition.duration = 100
                    TransitionManager.beginDelayedTransition(this, transition)
                    if (view.tag == "State_Collapse") {
                        smsLayoutBinding.rvSmsHistory.visibility = View.VISIBLE
                        view.tag = "State_Expand"
                    } else {
                        smsLayoutBinding.rvSmsHistory.visibility = View.GONE
                        view.tag = "State_Collapse"
                    }
                }
                this.smsLayoutBinding = smsLayoutBinding
                Scene(
                    sms_detail_container,
                    this.smsLayoutBinding.root
                ).enter()

                // A new layout is requested from the parent only when it already has one pending.
                if (parent.isLayoutRequested) {
                    parent.requestLayout()
                }

            }
            NoSmsViewState -> {
                // Views are removed only when the container has children.
                if (sms_detail_container.childCount > 0)
                    sms_detail_container.removeAllViews()
            }

        }

    }
    // endregion

    // region Public interface
    fun setUp(profileId: ProfileId, eventJourney: EventJourney, clickListener: () -> Unit) {
        // Loading starts here, but nothing is rendered until observe attaches the observers;
        // LiveData then delivers its latest value to each new observer.
        contactViewModel = contactViewModelFactory.create(profileId)
        contactViewModel.loadContact()
        this.eventJourney = eventJourney
        profile_pic_container.setOnClickListener {
            clickListener.invoke()
        }
    }

    /**
     * observeForever is bound to no lifecycle, so these observers stay attached until
     * stopObserving removes them.
     */
    fun observe() {
        // start observing livedata
        contactViewModel.getDetails().observeForever(contactObserver)
        contactViewModel.getDraftState().observeForever(draftObserver)
        contactViewModel.getSummary().observeForever(overflowObserver)
    }

    /**
     * Clearing both containers drops the inflated bindings' views before the three observers are
     * detached.
     */
    fun stopObserving() {
        // remove view from the container so that its destroyed
        contact_detail_container.removeAllViews()
        sms_detail_container.removeAllViews()
        // Remove livedata observers
        contactViewModel.getDraftState().removeObserver(draftObserver)
        contactViewModel.getDetails().removeObserver(contactObserver)
        contactViewModel.getSummary().removeObserver(overflowObserver)
    }

    /**
     * Must be called before any menu or block action runs, since actionHandler is lateinit.
     */
    fun setUpActionListener(handler: (ContactAction) -> Boolean) {
        actionHandler = handler
    }
    // endregion
}
