package app.matches.profilecard

import android.content.Context
import android.view.View
import app.chat.block.ProfileDetailIntentFactory
import app.chat.dialog.EventJourney
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * Opens the profile page of a tapped profile card: the profile, its place in the list and the
 * list it was shown in go to the profile screen, with the tracking journey.
 */
class ProfileCardListener(private val context: Context) : ProfileClickListener {

    override fun openProfile(
        view: View,
        profileId: String,
        position: Int,
        profileType: ProfileTypeConstants,
        eventJourney: EventJourney?,
        connectCountEnabled: Boolean
    ) {
        val intent = ProfileDetailIntentFactory(context).createIntent().apply {
            putExtra("profile_id", profileId)
            putExtra("profile_type", profileType.toString())
            putExtra("selected_position", position)
            putExtra("connect_count_enabled", connectCountEnabled)
        }
        eventJourney?.let { BaseFragment.putEventJourney(intent, it) }
        context.startActivity(intent)
    }
}
