/*
 * Shared refresh for profile sources: it asks the repository contract to apply this source's
 * decorator type to the profile.
 */
package app.profile.source

import app.chat.block.ProfileViewModelContract

abstract class BaseProfileSource(private val profileDetailRepo: ProfileViewModelContract): ProfileSource {

    override fun refreshProfile(profileId: String) {
        profileDetailRepo.applyDecorator(profileId, type)
    }
}
