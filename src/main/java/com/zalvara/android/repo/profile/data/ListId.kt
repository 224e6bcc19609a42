package com.zalvara.android.repo.profile.data

import com.google.gson.annotations.SerializedName

/** A member's saved list (e.g. the default shortlist) a profile option acts on. */
data class ListId(
    @SerializedName("listid") val listId: String
)
