package valtevia

/**
 * What the bulk interest screen asks of MelbeLixViewModel. The view model handles these members;
 * the fragment sends some of them under the names in the companion (one action, two names).
 */
sealed class MelbeLixAction {
    object Refresh : MelbeLixAction()
    data class ScrollPositionChanged(val position: Int) : MelbeLixAction()
    /** The connects are confirmed; [profileId] carries the message sent with them. */
    data class ConnectAll(val profileId: String) : MelbeLixAction()
    object BackPressed : MelbeLixAction()
    object CloseClicked : MelbeLixAction()
    data class ConnectProfile(val profileId: String) : MelbeLixAction()
    object SkipClicked : MelbeLixAction()
    data class ProfileViewed(val profileId: String) : MelbeLixAction()
    object ScrollToTopClicked : MelbeLixAction()
    object ConfirmationClosed : MelbeLixAction()
    object ConfirmationCancelled : MelbeLixAction()
    object ConnectIntent : MelbeLixAction()
    object ExitRequested : MelbeLixAction()

    companion object {
        val Load: MelbeLixAction get() = Refresh
        val ScrolledToTop: MelbeLixAction get() = ScrollToTopClicked
        val ConnectAllClicked: MelbeLixAction get() = ConnectIntent
        val Dismiss: MelbeLixAction get() = ConfirmationCancelled
        val Later: MelbeLixAction get() = ConfirmationClosed
        // Closing the premium pitch leaves the screen; going on to the plans (opened over it) keeps it.
        val PitchCancelled: MelbeLixAction get() = ExitRequested
        val PitchAccepted: MelbeLixAction get() = ConfirmationClosed
        fun Connect(profileId: String): MelbeLixAction = ConnectProfile(profileId)
        fun ProfileSeen(profileId: String): MelbeLixAction = ProfileViewed(profileId)
        fun ConfirmConnect(message: String = ""): MelbeLixAction = ConnectAll(message)
    }
}
