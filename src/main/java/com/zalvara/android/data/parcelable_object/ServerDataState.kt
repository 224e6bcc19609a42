package com.zalvara.android.data.parcelable_object

/** The profile a member tapped in a list, and its position there. */
class ServerDataState(@JvmField val profileId: String, @JvmField val position: Int)
