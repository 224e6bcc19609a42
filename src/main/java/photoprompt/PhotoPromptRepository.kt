package photoprompt

import com.google.gson.Gson
import com.zalvara.android.data.preference.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Stores the state of the photo upload prompt shown among the daily recommendations, kept in the
 * app preferences so it survives restarts.
 */
class PhotoPromptRepository @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    private val gson = Gson()

    /** The current state; read from the preferences on first use. */
    var state: State = read()
        private set(value) {
            field = value
            stateFlow.value = value
        }

    private val stateFlow = MutableStateFlow(state)

    /** The current state and every later change of it. */
    fun observeState(): StateFlow<State> = stateFlow

    /** Replaces the state and saves it. */
    fun update(newState: State) {
        state = newState
        preferenceUtil.setPreference(KEY, gson.toJson(newState))
    }

    /** Reads the stored state again, off the main thread. */
    suspend fun fetchState(): State = withContext(Dispatchers.IO) {
        read().also { state = it }
    }

    private fun read(): State =
        preferenceUtil.getPreference(KEY)?.takeIf { it.isNotBlank() }
            ?.let { runCatching { gson.fromJson(it, State::class.java) }.getOrNull() }
            ?: State()

    /**
     * Prompt state: [canShow] while the prompt may appear, [canNotShow] once it was shown in this
     * session, [canShowAfterDelay] when it was snoozed, [completeSession] once it was hidden for
     * the session.
     */
    data class State(
        val canShow: Boolean = true,
        val canNotShow: Boolean = false,
        val canShowAfterDelay: Boolean = false,
        val completeSession: Boolean = false
    ) {
        /** The prompt may be shown now. */
        fun isAllowedToShow(): Boolean = canShow && !canNotShow && !completeSession

        /** The prompt is on at all, now or after its delay. */
        fun isEnabled(): Boolean = canShow || canShowAfterDelay
    }

    private companion object {
        const val KEY = "photo_prompt_state"
    }
}
