package chatactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.chat.dialog.EventJourney
import app.network.ApiResult
import base.BaseViewModel
import chat.message.ChatRepository
import chat.message.model.ChatMessage
import com.zalvara.android.utils.AppCoroutineDispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/** The conversation the chat window lists, oldest first, and the last history fetch's failure. */
data class ChatHistoryState(val items: List<ChatMessage>, val error: String? = null)

/** The chat window's history: fetched from the chat message service into the conversation's store. */
sealed class ChatHistoryEvent

/**
 * The chat window's conversation: the stored messages of the profile chatted with, and its
 * history, fetched from the chat message service on each [onResume] (the next page after the
 * stored cutoff) into the store, which the list follows.
 */
class ChatActionViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val dispatchers: AppCoroutineDispatchers
) : BaseViewModel<ChatHistoryState, ChatHistoryEvent>() {

    private var profileId = ""
    private var conversation: LiveData<List<ChatMessage>>? = null
    private var messages: List<ChatMessage> = emptyList()
    private var error: String? = null
    var eventJourney: EventJourney? = null
        private set
    var hasMeetPermission = false
        private set

    fun setEventJourney(journey: EventJourney) {
        eventJourney = journey
    }

    fun setProfileId(id: String) {
        if (id == profileId) return
        profileId = id
        conversation?.let { state.removeSource(it) }
        conversation = chatRepository.find(id).also { source ->
            state.addSource(source) {
                messages = it.orEmpty()
                publish()
            }
        }
    }

    fun onResume() {
        val id = profileId.ifEmpty { return }
        viewModelScope.launch {
            val result = withContext(dispatchers.networkIO) { chatRepository.fetchMessages(id) }
            error = (result as? ApiResult.Failure)?.message
            publish()
        }
    }

    fun onAction(action: MeetBlockAction): Boolean = when (action) {
        is PermissionResultAction -> {
            hasMeetPermission = action.hasPermission
            true
        }
        else -> false
    }

    private fun publish() = state.postValue(ChatHistoryState(messages, error))
}
