/*
 * Renders one chat-list row that shows one of three kinds of state: profile details, a received
 * message with an unread count, or a sent message with a delivery tick. It also offers call,
 * profile and block options on a long press. `render` first resets visibility for the state's
 * kind, then runs the binder for that kind, then stores the state and binds the shared name and
 * photo fields in `bindState`. Clicks, menu choices and block confirmations are all handed to
 * `action`. `onEvent` lets `parentActionListener` claim each event first, and otherwise opens
 * `PrivateChatActivity` for the two chat-screen events.
 */
package com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.v2

import javax.inject.Inject
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog
import app.chat.dialog.EventJourney
import app.chat.di.Injector
import app.chat.listener.ActionStateListener
import calltype.CallTypeMapper
import mvi.MviView
import profilechat.ProfileChatAction
import app.chat.state.ProfileInfoState
import app.chat.state.ProfileMessage
import app.chat.state.ProfileMessageState
import app.chat.state.ProfileMessageView
import profilechat.ProfileSentMessage
import app.chat.state.ScreenState
import app.chat.state.ShowChatScreenState
import app.chat.state.ShowChatScreenUnreadMessageState
import chatitem.showProfileMessage
import chatitem.startCall
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.toBundle
import com.shaaditech.helpers.view.BaseFrameLayout
import com.telishaadi.android.R
import databinding.ViewProfileChatListItemV2Binding

class ProfileChatListVOIPItemView : BaseFrameLayout<ViewProfileChatListItemV2Binding>, MviView<ProfileMessageView, ScreenState> {

    /**
     * Gets first refusal on every event in `onEvent`; returning true skips the default handling.
     */
    var parentActionListener: ActionStateListener<ScreenState>? = null
    lateinit var profileId: String
    /**
     * Must be assigned before the first click, long click or menu choice, because those handlers
     * read it with no check and a lateinit read before assignment throws.
     */
    lateinit var action: ProfileChatAction
    @Inject
    lateinit var messageTypeToCallType: CallTypeMapper
    /**
     * Holds the last rendered state; `showBlockDialog` does nothing while this is still null, that
     * is, before the first `render`.
     */
    var currentState: ProfileMessageView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // Injection runs here, so `@Inject` fields are filled as soon as the view is built,
        // whether it is created in code or inflated from XML.
        injectDependencies()
        setupClickListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_profile_chat_list_item_v2
    }

    fun setProfile(id: String) {
        this.profileId = id
    }

    override fun render(state: ProfileMessageView) {
        // The reset runs before binding because the same view can render a different state later;
        // bold text, the unread badge or the status tick from an earlier state would otherwise
        // remain.
        updateVisibility(state)
        when (state) {
            is ProfileInfoState -> bindProfileInfo(state)
            is ProfileMessageState -> bindUnreadMessage(state)
            is ProfileSentMessage -> bindSentMessage(state)
        }
        // Runs for every state after the type-specific binder, so `currentState` and the name
        // always match the latest render.
        bindState(state)

        // Any state that is also a `ProfileMessage` is passed to `showProfileMessage`, together
        // with this view, after all fields above are bound.
        if (state is ProfileMessage) {
            showProfileMessage(
                this,
                state
            )
        }
    }

    override fun onEvent(event: ScreenState) {
        // The `== true` check means a null listener and a false result both fall through to the
        // default handling.
        if (parentActionListener?.onActionStateReceived(event) == true) return
        when (event) {
            is ShowChatScreenState -> openPrivateChat(event.data)
            is ShowChatScreenUnreadMessageState -> openPrivateChat(event.data)
            else -> {}
        }
    }

    private fun injectDependencies() {
        Injector.injector.inject(this)
    }

    private fun updateVisibility(state: ProfileMessageView) {
        // Undoes unread styling whenever the count is not positive: the badge is hidden, the text
        // weight is set to normal and the message end margin is set to zero. For example, a count
        // of 0 leaves plain text, while a count of 3 is restyled by `bindUnreadMessage`.
        if (state !is ProfileMessageState || state.unreadMessageCount <= 0) {
            binding.unreadMessageCount.setVisibility(View.GONE)
            binding.message.setTypeface(null, Typeface.NORMAL)
            val messageView: View = binding.message
            val params = messageView.layoutParams as RelativeLayout.LayoutParams
            params.setMarginEnd(0)
            messageView.layoutParams = params
        }

        // Profile-info rows swap the message layout for the profile layout and hide the online
        // indicator; every other state shows the message layout.
        if (state is ProfileInfoState) {
            binding.layoutMessage.setVisibility(View.GONE)
            binding.layoutProfileInfo.setVisibility(View.VISIBLE)
            binding.onlineView.setVisibility(View.GONE)
        } else {
            binding.layoutMessage.setVisibility(View.VISIBLE)
            binding.layoutProfileInfo.setVisibility(View.GONE)
        }

        // Hidden for every state; only `setLastMessageStatus` makes the tick visible again.
        binding.lastMessageStatusIv.visibility = View.GONE
    }

    private fun bindSentMessage(sentMessage: ProfileSentMessage) {
        binding.message.setVisibility(View.VISIBLE)
        binding.message.text = sentMessage.message
        setTimeStamp(sentMessage.timestamp)
        // While the other side is typing, the tick stays hidden as `updateVisibility` left it.
        if (!sentMessage.isTyping) {
            setLastMessageStatus(sentMessage.messageStatus)
        }
    }

    private fun setLastMessageStatus(status: MessageStatus) {
        val img: Int
        // Each of the four statuses maps to its own drawable, so `img` is assigned on every path.
        when (status) {
            MessageStatus.PENDING -> img = R.drawable.chat_clock
            MessageStatus.SENT -> img = R.drawable.tick_sent
            MessageStatus.DELIVERED -> img = R.drawable.tick_delivered
            MessageStatus.READ -> img = R.drawable.tick_read
        }
        binding.lastMessageStatusIv.visibility = View.VISIBLE
        binding.lastMessageStatusIv.setImageResource(img)
    }

    private fun setTimeStamp(timestamp: Long) {
        binding.timestamp.visibility = View.VISIBLE
        binding.timestamp.text = ZalvaraUtils.getTimeINChatFormate(timestamp)
    }

    private fun bindProfileInfo(profile: ProfileInfoState) {
        // For profile-info rows, the timestamp field shows presence text instead of a time.
        binding.timestamp.text = profile.presence
        binding.timestamp.visibility = View.VISIBLE
        val professionText = profile.profession
        // A blank or whitespace-only profession is shown as "Not Specified".
        binding.profession.text = if (professionText.isBlank()) "Not Specified" else professionText
        binding.ageCity.text = profile.ageAndCity
    }

    private fun bindUnreadMessage(message: ProfileMessageState) {
        binding.message.visibility = View.VISIBLE
        binding.message.text = message.message
        // The badge and bold text appear only for a positive count; zero or a negative count keeps
        // the reset from `updateVisibility`.
        if (message.unreadMessageCount > 0) {
            binding.unreadMessageCount.visibility = View.VISIBLE
            binding.unreadMessageCount.text = message.unreadMessageCount.toString()
            binding.message.setTypeface(null, Typeface.BOLD)
        }
        setTimeStamp(message.timestamp)
    }

    private fun bindState(state: ProfileMessageView) {
        this.currentState = state
        // Gives the state to the layout's data-binding expressions.
        binding.item = state
        binding.name.text = state.fullName
        val imageUrl = state.displayPicture

            // Only a null or blank picture clears the photo; this method does not load a non-blank
            // URL.
            if (imageUrl.isNullOrBlank()) {
                clearProfileImage()
            }

    }

    fun clearProfileImage() {
        // Any exception from clearing is caught and printed, so it does not escape from `render`.
        try {
            GlideApp.with(context).clear(binding.profilePhoto)
            binding.profilePhoto.setImageDrawable(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupClickListeners() {
        binding.root.setOnLongClickListener { view: View? ->
            showCallOptions()
            // Returning true consumes the long press, so the short-click handler does not also
            // fire.
            true
        }

        binding.root.setOnClickListener { view: View? ->
            action.onProfileClicked()
        }
    }

    private fun showBlockDialog() {
        if (currentState == null) return

        val listener: BooleanClickListener = object : BooleanClickListener() {
            override fun onConfirmed(confirmed: Boolean) {
                // Confirming calls `blockProfile`; any other answer calls `cancelBlock`.
                if (confirmed) {
                    action.blockProfile()
                } else {
                    action.cancelBlock()
                }
            }
        }

        val reportMisuseDialog = ReportMisuseDialog.createBlockDialog(
            context,
            null,
            listener
        )
        reportMisuseDialog.show()
    }

    private fun showCallOptions() {
        // `canStartCall` chooses between the four-option and two-option menus. The indices in each
        // click listener must match the order of its array.
        if (action.canStartCall()) {
            val callOptions: Array<CharSequence> = arrayOf(
                "Start Video Call",
                "Start Voice Call",
                "View Profile",
                "Block member"
            )
            val builder: AlertDialog.Builder
            // When `isPhoneVerLolipop` returns true, the dialog is built with the `MyDialog`
            // style; otherwise the default theme is used.
            if (ZalvaraUtils.isPhoneVerLolipop()) builder = AlertDialog.Builder(
            context,
            R.style.MyDialog
            )
            else builder = AlertDialog.Builder(context)

            builder.setItems(
                callOptions,
                DialogInterface.OnClickListener { dialog: DialogInterface?, i: Int ->
                    when (i) {
                        0 -> startCall(CallType.Video)
                        1 -> startCall(CallType.Voice)
                        2 -> action.viewProfile()
                        3 -> showBlockDialog()
                    }
                })

            builder.show()
        } else {
            val callOptions: Array<CharSequence> = arrayOf("View Profile", "Block member")
            val builder: AlertDialog.Builder
            if (ZalvaraUtils.isPhoneVerLolipop()) builder = AlertDialog.Builder(
            context,
            R.style.MyDialog
            )
            else builder = AlertDialog.Builder(context)

            builder.setItems(callOptions, DialogInterface.OnClickListener { dialog, i ->
                when (i) {
                    // Indices differ from the call menu here: 0 is view profile and 1 is block.
                    0 -> action.viewProfile()
                    1 -> showBlockDialog()
                }
            })
            builder.show()
        }
    }


    private fun openPrivateChat(data: Map<String, Any?>) {
        val business_intent: Intent = Intent(
            context,
            PrivateChatActivity::class.java
        )
        // The event's data map becomes the activity extras, plus a payment referral model stored
        // under "payment_referral" and built with the source "chatnow".
        val extras = data.toBundle()
        extras.putParcelable(
            "payment_referral", PaymentUtils.getPaymentReferralModel(
                EventJourney(),
                "chatnow"
            )
        )
        business_intent.putExtras(extras)
        context.startActivity(business_intent)
    }
}
