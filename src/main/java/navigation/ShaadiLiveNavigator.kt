package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zalvara.android.data.network.BackendSettings
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_event_page.activity.FenteRioEventWebViewActivity

/** Opens the live events' pages (the event page of an event, a route of the widget) in the event web page. */
interface ShaadiLiveNavigator {

    /** Opens the page of the event [eventId], then [closePage]. */
    fun openFenteRioEvent(context: Context, eventId: Int, closePage: () -> Unit) {
        openRoute(context, eventPage(eventId))
        closePage()
    }

    /** Opens [route] (a page's address) in the event web page. */
    fun openRoute(context: Context, route: String) {
        val intent = Intent(context, FenteRioEventWebViewActivity::class.java).putExtra("url", route)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        /** The page of the event [eventId]. */
        fun eventPage(eventId: Int): String = BackendSettings.baseUrl + "live/events/" + eventId
    }
}
