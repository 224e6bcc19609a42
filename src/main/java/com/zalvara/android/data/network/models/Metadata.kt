package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/** The tracking metadata sent with a multiple request (where it was sent from). */
class Metadata {
    @SerializedName("se") var se: String? = null
    @SerializedName("entry_point") var entryPoint: String? = null
    @SerializedName("evt_loc") var evtLoc: String? = null
    @SerializedName("event_loc") var eventLoc: String? = null
    @SerializedName("evt_ref") var evtRef: String? = null
    @SerializedName("event_referrer") var eventReferrer: String? = null
    @SerializedName("action_source") var actionSource: String? = null
    @SerializedName("platform") var platform: String? = null
    /** The tracking of a photo upload (a photo save's metadata). */
    @SerializedName("tpe") var tpe: TrackPhotoEvent? = null
}
