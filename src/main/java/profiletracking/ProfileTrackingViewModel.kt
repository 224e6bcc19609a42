package profiletracking

/**
 * A view model that records profile page tracking events.
 */
interface ProfileTrackingViewModel {
    fun trackEvent(eventType: String)
}
