package com.zalvara.android.repo.profile.data

import com.google.gson.annotations.SerializedName
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The data part of a profile-menu request (shortlist, don't show again, block, report): the
 * profile(s) it is about, the new [status] ("shortlisted", "ignored", "blocked"), the lists to add
 * to or take out of, and for a report its category and comment. [profileType] is the list the
 * profile was shown in; it is not sent.
 */
data class ProfileOptionData(
    @SerializedName("profileid") val profileid: String? = null,
    @SerializedName("profileids") val profileids: List<String>? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("ids") val ids: List<ListId>? = null,
    @SerializedName("exclude_listid") val excludeListId: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("comment") val comment: String? = null,
    @Transient val profileType: ProfileTypeConstants? = null
) {
    /** The kind of request, which is its [status]. */
    val type: String? get() = status
}
