/*
 * Opens a profile's page from any context, putting the profile id as an extra on the factory's
 * intent.
 */
package chatprofile

import android.content.Context
import android.content.Intent
import app.chat.block.ProfileDetailIntentFactory
import javax.inject.Inject

/** Opens the profile page of the profile chatted with. */
class ChatProfileDecorator @Inject constructor(
    private val context: Context,
    private val intentFactory: ProfileDetailIntentFactory
) {
    fun openProfile(profileId: String) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
        context.startActivity(
            intentFactory.createIntent().putExtra("profile_id", profileId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
