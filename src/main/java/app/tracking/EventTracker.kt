package app.tracking

/** The tracking service's events. */
interface EventTracker {
    /** Told when an event sent without waiting has been answered. */
    interface Callback {
        fun onComplete(response: com.zalvara.android.data.network.soa_api.tracking.response.trackEvents.ResponseData?)
    }
}
