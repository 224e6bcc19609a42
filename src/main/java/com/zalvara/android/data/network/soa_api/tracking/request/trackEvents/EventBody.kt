package com.zalvara.android.data.network.soa_api.tracking.request.trackEvents

/**
 * Body of a track-events request: the event map itself (e.g. "type" and one entry per event
 * type), sent as the JSON object.
 */
class EventBody(events: Map<String, Any?>) : LinkedHashMap<String, Any?>(events)
