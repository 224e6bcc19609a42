package sectionadapter

/**
 * A view model that records screen views of the profile page.
 */
interface TrackableViewModel {
    fun trackScreen(screenName: String)
}
