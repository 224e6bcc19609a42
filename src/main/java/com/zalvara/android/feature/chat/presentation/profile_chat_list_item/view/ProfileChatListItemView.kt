/*
 * Draws one chat list row, either a member's profile info or their latest or unread message, and
 * handles its tap, long-press menu and block flow. render runs in a fixed order. updateVisibility
 * first resets badges and switches layouts, a type-specific bind method then fills the fields, and
 * applyState stores currentState and binds it. ProfileMessage states then get meet state. Taps and
 * menu choices call the lateinit ProfileChatActions, so action must be set before the row is
 * touched. onEvent opens PrivateChatActivity only when no parent listener handles the event.
 */
package com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.toBundle
import com.shaaditech.helpers.view.BaseFrameLayout
import com.telishaadi.android.R
import databinding.ViewProfileChatListItemBinding
import app.chat.di.Injector
import app.chat.listener.ActionStateListener
import meet.VideoMeetHelper
import mvi.MviView
import app.chat.dialog.EventJourney
import profilechat.LastMessageState
import profilechat.ProfileChatActions
import app.chat.state.ProfileInfoState
import app.chat.state.ProfileMessage
import app.chat.state.ProfileMessageState
import app.chat.state.ProfileMessageView
import app.chat.state.ScreenState
import app.chat.state.ShowChatScreenState
import app.chat.state.ShowChatScreenUnreadMessageState

class ProfileChatListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFrameLayout<ViewProfileChatListItemBinding>(context, attrs, defStyleAttr), MviView<ProfileMessageView, ScreenState> {
    override fun getLayoutId(): Int = R.layout.view_profile_chat_list_item
    lateinit var action: ProfileChatActions
    var parentActionListener: ActionStateListener<ScreenState>? = null
    lateinit var profileId: String
    private fun inject(){
        Injector.getInjector().inject(this)
    }
   var currentState : ProfileMessageView? = null
    /**
     * Menu indices depend on the branch: with video meet on, index 0 starts a call and 1 views the
     * profile; otherwise index 0 views the profile and 1 blocks.
     */
    private fun showOptionsMenu() {
        if (action.isVideoMeetEnabled()) {

            val items = arrayOf<CharSequence>("Start Wedlink Call", "View Profile", "Block member")

            val dialogBuilder: AlertDialog.Builder =
                    if (ZalvaraUtils.isPhoneVerLolipop()) AlertDialog.Builder(context, R.style.MyDialog)
                    else AlertDialog.Builder(context)
            dialogBuilder.setItems(items) { dialog, item ->
                when (item) {
                    0 -> {
                        VideoMeetHelper.startVideoMeet(this)
                    }
                    1 -> {
                        action.viewProfile()
                    }
                    2 -> {
                        showConfirmDialog()
                    }
                }
            }
            dialogBuilder.show()
        } else {
            val items = arrayOf<CharSequence>("View Profile", "Block member")

            val dialogBuilder: AlertDialog.Builder =
                    if (ZalvaraUtils.isPhoneVerLolipop()) AlertDialog.Builder(context, R.style.MyDialog)
                    else AlertDialog.Builder(context)
            dialogBuilder.setItems(items) { dialog, item ->
                when (item) {
                    0 -> {
                        action.viewProfile()
                    }
                    1 -> {
                        showConfirmDialog()
                    }
                }
            }
            dialogBuilder.show()
        }
    }
    private fun setupClickListeners() {
        binding.root.setOnLongClickListener { onRootLongClick(it) }
        binding.root.setOnClickListener { onRootClick(it) }
    }

    private fun onRootLongClick(v: View?): Boolean {
        showOptionsMenu()
        // Returning true consumes the long press, so the ordinary click listener does not also
        // open the chat.
        return true
    }
    private fun onRootClick(v: View?) {
        action.openChat()
    }
    /**
     * Runs after the type-specific binding. Only a blank or null picture clears the image here; a
     * non-blank one is left to the bound state.
     */
    private fun applyState(profileMessageState: ProfileMessageView) {
        currentState = profileMessageState
        binding.setState(profileMessageState)
        binding.nameText.text = profileMessageState.fullName
        if (profileMessageState.displayPicture.isNullOrBlank()) {
            clearImage()
        }

    }

    private fun bindMessageState(messageState: LastMessageState) {
        binding.lastMessageText.visibility = View.VISIBLE
        binding.lastMessageText.text = messageState.message
        setTimeStamp(messageState.timestamp)
        // Only outgoing messages get a status icon; updateVisibility has already hidden it, so
        // incoming rows keep it hidden.
        if (!messageState.isIncoming)
            setLastMessageStatus(messageState.status)
    }
    private fun setLastMessageStatus(status: MessageStatus) {
        // The when is used as a value over an enum, so any new MessageStatus needs a branch here
        // or the code will not compile.
        val res: Int = when (status) {
            MessageStatus.PENDING -> R.drawable.chat_clock
            MessageStatus.SENT -> R.drawable.tick_sent
            MessageStatus.DELIVERED -> R.drawable.tick_delivered
            MessageStatus.READ -> R.drawable.tick_read
        }
        binding.messageStatusIcon.visibility = View.VISIBLE
        binding.messageStatusIcon.setImageResource(res)
    }
    private fun setTimeStamp(timeStamp: Long) {
        binding.timeText.visibility =  View.VISIBLE
        val time: String = ZalvaraUtils.getTimeINChatFormate(timeStamp)
        binding.timeText.text = time
    }
    private fun bindProfileState(profileInfoState: ProfileInfoState) {
        // timeText is reused to show presence instead of a time on profile-info rows.
        binding.timeText.text = profileInfoState.presence
        binding.timeText.visibility = View.VISIBLE
        // A null or blank profession shows "Not Specified".
        binding.professionText.text = if(profileInfoState.profession.isNullOrBlank()) "Not Specified" else profileInfoState.profession
        binding.ageCityText.text = profileInfoState.ageAndCity
    }
    private fun bindUnreadState(realmMessageState: ProfileMessageState) {
        binding.lastMessageText.visibility = View.VISIBLE
        binding.lastMessageText.text = realmMessageState.message
        // A count of 3 shows "3" with a bold message. A count of 0 leaves the badge hidden and the
        // typeface normal, as updateVisibility already set them.
        if (realmMessageState.unreadMessageCount > 0) {
            binding.unreadCountText.visibility = View.VISIBLE
            binding.unreadCountText.text = "" + realmMessageState.unreadMessageCount
            binding.lastMessageText.setTypeface(null, Typeface.BOLD)
        }
        setTimeStamp(realmMessageState.timestamp)
    }
    private fun openPrivateChat(dataMap: Map<String, Any>) {
        val newIntent = Intent(context, PrivateChatActivity::class.java)
        val bundle = dataMap.toBundle()
        // The extras come from the event's data map plus a payment referral tagged "chatnow".
        bundle.putParcelable("payment_referral", PaymentUtils.getPaymentReferralModel(EventJourney(), "chatnow"))
        newIntent.putExtras(bundle)
        context.startActivity(newIntent)
    }
    private fun updateVisibility(profileMessageState: ProfileMessageView) {
        // Resets the badge and bold text for every state except an unread-message state with a
        // positive count. Because this runs first in render, the bind methods only need to switch
        // things on.
        if (profileMessageState !is ProfileMessageState || profileMessageState.unreadMessageCount <=0 ) {
            binding.unreadCountText.visibility =  View.GONE
            binding.lastMessageText.setTypeface(null, Typeface.NORMAL)
        }
        // Profile-info rows hide both the message and details layouts; other states show the
        // message layout.
        if (profileMessageState is ProfileInfoState) {
            binding.messageLayout.visibility = View.GONE
            binding.profileInfoLayout.visibility =  View.VISIBLE
            binding.detailsLayout.visibility = View.GONE
        } else {
            binding.messageLayout.visibility = View.VISIBLE
            binding.profileInfoLayout.visibility = View.GONE
        }


        binding.messageStatusIcon.visibility =  View.GONE
    }
    private fun showConfirmDialog() {
        // The block dialog is offered only once some state has been rendered.
        if(currentState!= null){
            val listener = object : BooleanClickListener() {
                override fun onConfirmed(isConfirmed: Boolean) {
                    // Confirming blocks the member; any other answer cancels the block.
                    if (isConfirmed) {
                        action.blockMember()
                    } else {
                        action.cancelBlock()
                    }
                }
            }
            val dialog = ReportMisuseDialog.createBlockDialog(context,null, listener)
            dialog.show()

        }

    }
    fun clearImage() {
        // Clears the Glide request and drawable so the view shows nothing; any exception is
        // printed and swallowed.
        try {
            GlideApp.with(context).clear(binding.profileImage)
            binding.profileImage.setImageDrawable(null)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * profileId is lateinit, so it must be set here before anything reads it.
     */
    fun setProfile(profileId: String)  {
        this.profileId = profileId
    }

    override fun render(state: ProfileMessageView) {
        updateVisibility(state)
        if (state is ProfileInfoState) {
            bindProfileState(state)
        } else if (state is ProfileMessageState) {
            bindUnreadState(state)
        } else if (state is LastMessageState) {
            bindMessageState(state)
        }
        applyState(state)
        // Meet state is bound after applyState, so it sees the already updated currentState.
        if(state is ProfileMessage){
            VideoMeetHelper.bindMeetState(this, state)
        }
    }

    override fun onEvent(event: ScreenState) {
        // Open the chat only when no parent listener consumed the event
        if(parentActionListener == null || !parentActionListener!!.onActionStateReceived(event)){
            // Both chat-screen events open the private chat with their own data map; other events
            // are ignored.
            if(event is ShowChatScreenState){
                openPrivateChat(event.data)
            } else if(event is ShowChatScreenUnreadMessageState){
                openPrivateChat(event.data)
            }
        }
    }

    /**
     * Injection happens at construction here, unlike the list view, which injects in bindActions.
     */
    init {
        inject()
        setupClickListeners()
    }

}
