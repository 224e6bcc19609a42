package valtevia

import melbelix.AvatarStats

/**
 * What the bulk interest screen shows. The fragment reads these members; MelbeLixViewModel posts
 * some of them under the names in the companion (one state, two names).
 */
abstract class MelbeLixViewState {
    object ShowLoading : MelbeLixViewState()
    object Idle : MelbeLixViewState()
    object Exit : MelbeLixViewState()
    object Finished : MelbeLixViewState()
    /** A page of profile ids; [connectCount] is how many the listing holds in all. */
    data class ShowItems(val items: List<String>, val showHeading: Boolean, val connectCount: Int) : MelbeLixViewState()
    data class ShowEvriNor(val stats: AvatarStats, val message: String) : MelbeLixViewState()
    object ShowGoToMatches : MelbeLixViewState()
    object ShowConnectSheet : MelbeLixViewState()
    data class ShowPremiumConfirmation(val stats: AvatarStats, val message: String) : MelbeLixViewState()

    companion object {
        val Refreshing: MelbeLixViewState get() = ShowLoading
        val LoadingMore: MelbeLixViewState get() = Idle
        val Empty: MelbeLixViewState get() = Finished
        val PremiumRequired: MelbeLixViewState get() = ShowConnectSheet
        val PremiumConnected: MelbeLixViewState get() = ShowGoToMatches
        fun ProfilesLoaded(items: List<String>, hasMore: Boolean, total: Int): MelbeLixViewState = ShowItems(items, hasMore, total)
        fun EvriNor(stats: AvatarStats, source: String): MelbeLixViewState = ShowEvriNor(stats, source)
        fun ConnectConfirmation(stats: AvatarStats, message: String): MelbeLixViewState = ShowPremiumConfirmation(stats, message)
    }
}
