package app.di.preference

import app.di.ProfileApiClient
import com.zalvara.android.data.preference.IPreferenceHelper

/**
 * What [ChatRepositoryFactory] builds: the profile API client paired with the member's
 * preferences. Nothing in the app reads it yet, so it only holds the two for its future users.
 */
class ChatRepository(
    val profileApiClient: ProfileApiClient,
    val preferenceHelper: IPreferenceHelper
)
