/*
 * Builds the adapter delegate for the call-enabled chat rows by handing ChatRowDelegate a factory
 * that creates one ProfileChatListVOIPItemView per row. The host must be both a Fragment and a
 * listener of screen states, because it becomes each row's parent listener.
 */
package voicecallitem

import androidx.fragment.app.Fragment
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.state.ScreenState
import chatdelegate.ChatRowDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.v2.ProfileChatListVOIPItemView
import items.ListItem

/** The Chats tab's call-enabled rows (voice-call experiment bucket B): [ProfileChatListVOIPItemView]s. */
object VoiceCallDelegateFactory {

    fun <T> create(host: T, eventJourney: EventJourney, showProfileSummaryOnly: Boolean): AdapterDelegate<List<ListItem>>
        where T : Fragment, T : ActionStateListener<ScreenState> =
        ChatRowDelegate(host, eventJourney, showProfileSummaryOnly) { parent, actions ->
            ProfileChatListVOIPItemView(parent.context).also {
                // Each new row view gets the actions ChatRowDelegate passes in, and the host as
                // its listener.
                it.action = actions
                it.parentActionListener = host
            }
        }
}
