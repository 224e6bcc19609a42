package app.matches.profilecard

import android.view.View
import app.chat.dialog.EventJourney
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * Interface class to handle profile click from the recycler view.
 */
interface ProfileClickListener {

    /**
     * Open profile page.
     *
     * @param view clicked View.
     * @param profileId profile id.
     * @param position list position.
     */
    fun openProfile(
        view: View,
        profileId: String,
        position: Int,
        profileType: ProfileTypeConstants,
        eventJourney: EventJourney? = null,
        connectCountEnabled: Boolean = false,
    )
}
