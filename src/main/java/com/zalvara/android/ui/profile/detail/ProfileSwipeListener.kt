package com.zalvara.android.ui.profile.detail

import android.os.Bundle

/**
 * An activity told when the member swipes to another profile in a profile pager; the bundle holds
 * "profile_id" and "selected_position".
 */
interface ProfileSwipeListener {
    fun onProfileSwiped(data: Bundle)
}
