/*
 * Shows the chat list in a RecyclerView driven by ChatListState and passes ChatListEvent values up
 * to an optional parent listener. bindActions must run before render. It injects the experiment
 * buckets, tracker and mapper, stores the actions handler and attaches the lazily built adapter.
 * Reading that adapter earlier would touch uninitialized lateinit properties. render turns each
 * item into a call row or text row and sends ListUpdatedAction once, on the first non-empty list;
 * the scrollToTopOnInsert callback also sends it.
 */
package com.zalvara.android.feature.chat.presentation.chat_list.view

import android.content.Context
import android.util.AttributeSet
import calltype.CallTypeMapper
import chatadapter.ChatListAdapterFactory
import chatadapter.ChatTextItem
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import chatlist.ChatListEvent
import chatlist.ChatListState
import chatlist.ListUpdatedAction
import chatlist.MeetActionsHandler
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.shaaditech.helpers.view.BaseFrameLayout
import com.telishaadi.android.R
import databinding.ViewChatListBinding
import app.chat.di.Injector
import app.ui.extensions.scrollToTopOnInsert
import app.chat.listener.ActionStateListener
import mvi.MviView
import app.voip.tracking.MeetVOIPTracker
import voipadapter.VoipChatListAdapterFactory
import javax.inject.Inject
import javax.inject.Named

class ChatListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseFrameLayout<ViewChatListBinding>(context, attrs, defStyleAttr), MviView<ChatListState, ChatListEvent> {
    /**
     * Set by bindActions; render calls it directly, so render before bindActions throws.
     */
    lateinit var actions: MeetActionsHandler
    override fun getLayoutId(): Int = R.layout.view_chat_list
    override fun getTAG(): String = "ChatListView"
    var parentActionListener: ActionStateListener<ChatListEvent>? = null
    @Inject
    @field:Named("chatUIRevamp")
    lateinit var chatUIRevampBucket: ExperimentBucket
    @Inject
    @field:Named("voiceCalling")
    lateinit var voipCallingExperiment: ExperimentBucket
    /**
     * Never reset, so ListUpdatedAction from render fires at most once per view instance.
     */
    var firstTimeListLoaded = false
    @Inject
    lateinit var meetTrackerVOIP: MeetVOIPTracker
    @Inject
    lateinit var callTypeMapper: CallTypeMapper

    // Bucket B of the VOIP calling experiment gets the call-enabled adapter
    private val adapter by lazy {
        if(voipCallingExperiment == ExperimentBucket.B){
            VoipChatListAdapterFactory.create(actions,meetTrackerVOIP)
        }else{
            ChatListAdapterFactory.create(actions, chatUIRevampBucket, meetTrackerVOIP)
        }
    }

    private fun inject(){
        Injector.getInjector().inject(this)
    }

   fun bindActions(meetActionsHandler: MeetActionsHandler){
       inject()
       actions = meetActionsHandler

       binding.recyclerView.run {
           itemAnimator = null
           adapter = this@ChatListView.adapter
           scrollToTopOnInsert {
               meetActionsHandler(ListUpdatedAction)
           }
       }
   }

    /** A call's event shows as its call row (by the member's membership), a message as its text. */
    override fun render(state: ChatListState) {
        val preferences = AppPreferenceHelper.getInstance(context)
        // The row's block names the other member, taken to be of the other gender than the member.
        val profileGender = if (GenderEnum.getEnum(preferences.memberInfo?.gender) == GenderEnum.MALE) GenderEnum.FEMALE else GenderEnum.MALE
        // A null from callRow means the item is not a call, so it falls back to a text row.
        adapter.setItems(state.items.map { callTypeMapper.callRow(it, preferences.isMemberPremium, profileGender) ?: ChatTextItem(it) })
        // Notify once when the first non-empty list arrives
        if(!firstTimeListLoaded && state.items.isNotEmpty()){
            firstTimeListLoaded = true
            actions(ListUpdatedAction)
        }
    }

    override fun onEvent(event: ChatListEvent) {
        // Events are dropped when no parent listener is set.
        parentActionListener?.onActionStateReceived(event)
    }


    init {
        setupViews()
        setupListeners()
    }

    private fun setupViews() {

    }

    private fun setupListeners() {

    }

}
