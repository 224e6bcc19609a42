/*
 * Converts a base profile list type into its unviewed and viewed variants. The two functions do
 * not cover the same set of types.
 */
package app.injection

import javax.inject.Inject
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

class ProfileTypeMapper @Inject constructor() {

    /**
     * Types without an unviewed variant come back unchanged, so the result is never null.
     */
    fun toUnviewed(profileType: ProfileTypeConstants): ProfileTypeConstants {
        return when (profileType) {
            ProfileTypeConstants.broader -> ProfileTypeConstants.broader_unviewed
            ProfileTypeConstants.reverse -> ProfileTypeConstants.reverse_unviewed
            ProfileTypeConstants.discovery_premium -> ProfileTypeConstants.discovery_premium_unviewed
            ProfileTypeConstants.discovery_recently_joined -> ProfileTypeConstants.discovery_recently_joined_unviewed
            else -> {
                profileType
            }
        }
    }

    /**
     * Only broader, reverse and discovery_premium have a viewed variant. Every other type,
     * including discovery_recently_joined, gives null.
     */
    fun toViewed(profileType: ProfileTypeConstants): ProfileTypeConstants? {
        return when (profileType) {
            ProfileTypeConstants.broader -> ProfileTypeConstants.broader_viewed
            ProfileTypeConstants.reverse -> ProfileTypeConstants.reverse_viewed
            ProfileTypeConstants.discovery_premium -> ProfileTypeConstants.discovery_premium_viewed
            else -> null
        }
    }
}
