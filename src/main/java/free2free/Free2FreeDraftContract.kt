package free2free

/**
 * The message drafts a free member can send with a connect to another free member, and the one
 * they picked.
 */
interface Free2FreeDraftContract {
    /** The drafts to choose from. */
    fun getDrafts(): List<String>

    /** The picked draft, null before any pick. */
    fun getSelectedDraft(): String?

    fun selectDraft(draft: String)
}
