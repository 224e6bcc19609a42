package com.zalvara.android.repo.profile.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of the profile-type table: profile [profileId] belongs to the list [type] (a
 * ProfileTypeConstants name). [refined] marks entries written while the list was loading, which
 * are the only ones shown until it finishes. [date] orders the entries of a list.
 *
 * [id] is "type:profileId", so a profile is listed once per list: inserting it again into the
 * same list keeps the stored row and its place.
 */
@Entity
data class ProfileType(
    val type: String,
    val profileId: String,
    var refined: Boolean = false
) {
    @PrimaryKey
    var id: String = "$type:$profileId"

    var date: Long = System.currentTimeMillis()
}
