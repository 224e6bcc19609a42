package inbox

/** What an inbox list screen asks of its presenter: load, start over, and the return from a profile. */
interface InboxPresenter {
    fun start()

    fun reset()

    /** The member came back from the profile [profileId] opened from the list. */
    fun onProfileResult(profileId: String?)

    /** The event reference the profile page is opened with. */
    fun getEventReference(): String
}
