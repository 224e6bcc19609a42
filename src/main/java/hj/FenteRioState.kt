package hj

import androidx.annotation.StringRes
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * What the live-event widget shows. Times are in seconds since the epoch; a route is the event
 * page's address, which the widget opens in the event web page.
 */
sealed class FenteRioState {
    /** No event for the member: the widget shows nothing new. */
    object Empty : FenteRioState()

    /** An accepted event ahead: the days left and a countdown, "View details" opens the event page. */
    data class Countdown(
        val gender: GenderEnum, val title: String, @StringRes val descriptionRes: Int, val dayCount: Int,
        val eventTimestamp: Long, val route: String, val trackingName: String, val trackingId: Int
    ) : FenteRioState()

    /** The event is live until [eventTimestamp] (the session's end): "Join now" opens [url]. */
    data class JoinNow(
        val gender: GenderEnum, val title: String, val description: String, val url: String,
        val eventTimestamp: Long, val trackingName: String, val trackingId: Int
    ) : FenteRioState()

    /** An invitation: the event's date, a countdown, "Count me in" opens the event page. */
    data class CountMeIn(
        val gender: GenderEnum, val title: String, @StringRes val descriptionRes: Int, val descriptionText: String,
        val eventTimestamp: Long, val route: String, val trackingName: String, val trackingId: Int
    ) : FenteRioState()

    /** A message without an action (a missed event). */
    data class Info(val gender: GenderEnum, val title: String, val description: String) : FenteRioState()

    /** After the event: "View matches" (for a confirmed member) opens the event's matches. */
    data class ViewMatches(
        val gender: GenderEnum, val title: String, val description: String, val buttonVisible: Boolean,
        val route: String, val trackingName: String, val trackingId: Int
    ) : FenteRioState()
}
