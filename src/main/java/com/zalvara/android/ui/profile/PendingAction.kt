/*
 * Keeps one pending interaction name per profile id in memory; setPendingAction stores it or,
 * given null, clears it, and getInteraction parses it back into the enum.
 */
package com.zalvara.android.ui.profile

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PendingAction @Inject constructor() {

    private val pendingByProfile by lazy { mutableMapOf<String, String>() }

    fun getInteraction(profileId: String): ProfileInteractionOptions? {
        return try {
            // Missing or unknown names make valueOf throw, and the catch returns null.
            ProfileInteractionOptions.valueOf(pendingByProfile[profileId] ?: "")
        } catch (e: Exception) {
            null
        }
    }

    fun setPendingAction(profileId: String, action: String?) {
        action?.let {
            pendingByProfile[profileId] = action
        } ?: run {
            pendingByProfile.remove(profileId)
        }
    }


    enum class ProfileInteractionOptions {
        CONNECT,
        CANCEL,
        REMIND,
        ACCEPT,
        DECLINE,
        MSG
    }
}
