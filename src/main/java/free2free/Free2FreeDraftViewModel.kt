/*
 * Serves three fixed drafts from the companion list and keeps the member's pick in the preferences
 * under one key, read back on every call.
 */
package free2free

import androidx.lifecycle.ViewModel
import com.zalvara.android.data.preference.PreferenceUtil
import javax.inject.Inject

/**
 * [Free2FreeDraftContract] with the standard drafts; the member's pick is kept in the
 * preferences.
 */
class Free2FreeDraftViewModel @Inject constructor(
    private val preferenceUtil: PreferenceUtil
) : ViewModel(), Free2FreeDraftContract {

    override fun getDrafts(): List<String> = DRAFTS

    /**
     * A blank stored value reads as no pick, so null also follows saving a blank draft.
     */
    override fun getSelectedDraft(): String? =
        preferenceUtil.getPreference(KEY_SELECTED_DRAFT).takeIf { it.isNotBlank() }

    override fun selectDraft(draft: String) {
        preferenceUtil.setPreference(KEY_SELECTED_DRAFT, draft)
    }

    companion object {
        /**
         * The key that selectDraft writes and getSelectedDraft reads.
         */
        private const val KEY_SELECTED_DRAFT = "free2free_selected_draft"

        val DRAFTS = listOf(
            "Hi! I liked your profile and would like to connect.",
            "Hello, our profiles seem to match well. Would you like to talk?",
            "Hi, I found your profile interesting. Looking forward to hearing from you."
        )
    }
}
