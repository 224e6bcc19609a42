package foc

import app.chat.block.ProfileViewModelContract
import app.relationship.state.MemberContactedState
import app.tracking3.TrackerManager
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.profile.detail.data.RelationshipActions
import com.zalvara.android.ui.relationship.AccessType
import config.AppSettings
import config.ConfigFlag
import config.ConfigKey
import javax.inject.Inject

/**
 * Filtered-out communication (FOC): a member whom a profile's partner preferences filter out may
 * still reach that profile through the FOC CTAs when the feature is switched on in remote config.
 * Decides when those CTAs show and tracks their use.
 */
class FocUseCase @Inject constructor(
    private val appSettings: AppSettings,
    private val profileRepo: ProfileViewModelContract,
    private val tracker: TrackerManager
) {

    /** Whether the feature is on; read from remote config on every call. */
    @get:JvmName("isEnabledValue")
    val isEnabled: Boolean
        get() = appSettings.get(FOC_KEY) == ConfigFlag.ENABLED

    fun isEnabled(): Boolean = isEnabled

    fun isFocEnabled(): Boolean = isEnabled

    /** With the feature on, a relationship in one of the filtered statuses gets the FOC layout. */
    fun isFocEligible(contactStatus: String?): Boolean = isEnabled && isFilteredStatus(contactStatus)

    /** Pages opened with free access already allow communication, so they need no FOC CTA. */
    fun isAllowedFor(pageEntry: AccessType): Boolean = pageEntry == AccessType.FREE_ACCESS

    /**
     * Whether the signed-in member is filtered out by [profileId], from the cached profile. Reads
     * the cache, so call it off the main thread.
     */
    fun isFilteredOut(profileId: String): Boolean =
        isFilteredStatus(profileRepo.getCachedProfile(profileId)?.relationshipActions?.contactStatus)

    fun trackEvent(event: String, profileId: String) {
        tracker.dispatch(mapOf("event_type" to "filtered_out_communication", "event_name" to event, "profile_id" to profileId))
    }

    fun logEvent(event: String, profileId: String) = trackEvent(event, profileId)

    private fun isFilteredStatus(contactStatus: String?): Boolean =
        contactStatus != null && FILTERED_STATUSES.any { it.name.equals(contactStatus.trim(), ignoreCase = true) }

    companion object {
        private val FOC_KEY = ConfigKey("filtered_out_communication")

        private val FILTERED_STATUSES = listOf(
            RelationshipStatus.MEMBER_FILTERED,
            RelationshipStatus.PROFILE_FILTERED,
            RelationshipStatus.MEMBER_FILTERED_CONTACTED,
            RelationshipStatus.PROFILE_FILTERED_CONTACTED
        )

        /** A filtered-out contacted member gets the FOC layout when the feature is on. */
        @JvmStatic
        fun shouldShowFoc(focUseCase: FocUseCase, viewState: MemberContactedState): Boolean =
            focUseCase.isEnabled && viewState.isFilteredOut

        /** Same rule as [shouldShowFoc], for the profile-page CTA. */
        @JvmStatic
        fun shouldShowFilteredOutCta(focUseCase: FocUseCase, viewState: MemberContactedState): Boolean =
            shouldShowFoc(focUseCase, viewState)

        /** Whether the card shows its FOC state: the feature is on and the relationship is filtered. */
        @JvmStatic
        fun getFocState(focUseCase: FocUseCase, relationshipActions: RelationshipActions?): Boolean =
            focUseCase.isFocEligible(relationshipActions?.contactStatus)
    }
}
