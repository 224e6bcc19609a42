package com.zalvara.android.model.relationship

import app.chat.dialog.EventJourney

/**
 * Tracking context sent with a relationship request (connect, photo or contact request, report):
 * where the member acted from ([eventJourney]), the action that led to it ([fromAction]), the
 * search-engine tag [se] and the profile acted on.
 */
data class MetaKey(
    val eventJourney: EventJourney = EventJourney(),
    val fromAction: String? = null,
    val se: String? = null,
    val evtRef: String? = null,
    val profileId: String? = null,
    val profileIdL: String? = null
) : java.io.Serializable {

    /** A key for [journey] alone. */
    constructor(journey: EventJourney) : this(eventJourney = journey, fromAction = null)

    /** A key for [inEvtJourney] alone; the second parameter only tells this form apart. */
    constructor(inEvtJourney: EventJourney, @Suppress("UNUSED_PARAMETER") marker: Unit = Unit) :
        this(eventJourney = inEvtJourney, fromAction = null)

    /** The profile acted on, whichever of [profileId] and [profileIdL] was given. */
    val targetProfileId: String? get() = profileId ?: profileIdL

    /** The metadata block sent with the request. */
    fun toMetaData(): MetaData = MetaData(
        evt_ref = evtRef ?: eventJourney.eventName,
        evt_loc = eventJourney.section,
        source = eventJourney.source,
        platform = eventJourney.platform,
        from_action = fromAction,
        se = se
    )

    /** Request metadata as the relationship and SMS APIs take it. */
    data class MetaData(
        val evt_ref: String? = null,
        val evt_loc: String? = null,
        val source: String? = null,
        val platform: String? = null,
        val from_action: String? = null,
        val se: String? = null
    )
}
