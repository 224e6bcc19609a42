package chatprofile

/**
 * The chat profiles' store as RecentChatUpdater tells it of a profile that became a recent chat.
 */
interface AppConfigRepository {
    fun onRecentChatAdded(profileId: String)
}
