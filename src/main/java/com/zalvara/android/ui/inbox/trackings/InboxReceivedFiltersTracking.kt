/*
 * Tracks filter and list events in the inbox. Each event's enum name goes into a project payload
 * sent with the generic schema. Two helpers report events only for received profile types. One
 * checks the list being opened, and the other maps a selected refine option's label to an event.
 */
package com.zalvara.android.ui.inbox.trackings

import javax.inject.Inject
import app.inbox.RefineOption
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

class InboxReceivedFiltersTracking @Inject constructor(
    private val projectTracking: ProjectTracking,
    private val kafkaTracker: SnowPlowKafkaTracker
) {

    /**
     * Profile types counted as received; other types, such as sent or deleted, are filtered out by
     * both helpers.
     */
    private val receivedProfileTypes = listOf(
        ProfileTypeConstants.received_inbox,
        ProfileTypeConstants.received_premium,
        ProfileTypeConstants.received_matching,
        ProfileTypeConstants.received_expiring,
        ProfileTypeConstants.received_filtered_out
    )

    enum class Events {
        // Names are sent exactly as written, spelling included (filtred_out), so renaming one
        // changes the tracked data.
        all,premium,matching_preference,expiring_soon,filtred_out,opened,
        all_stack, premium_stack,matching_preference_stack, expiring_soon_stack,filtred_out_stack, opened_stack,dismissed_stack,
        opened_received_list, dismissed_received_list,
        all_sent_list, viewed_sent_list, not_viewed_sent_list, opened_sent_list, dismissed_sent_list,
        all_deleted_list, declined_by_me_deleted_list, declined_by_him_her_deleted_list, deleted_deleted_list, opened_deleted_list, dismissed_deleted_list,
    }

    fun trackEvent(event: Events){
        val map = projectTracking.getTrackingPayload(ProjectTracking.ProjectNames.inbox_received_filters,event.name)
        kafkaTracker.track(Schema.generic_project_tracking_schema,map)
    }

    /**
     * Only the first type is checked. For example, [received_premium, x] tracks opened, while [x,
     * received_premium] tracks nothing. An empty list also tracks nothing.
     */
    fun trackOpenedIfReceived(profileTypes:List<ProfileTypeConstants>){
        if(profileTypes.isEmpty()) return
        if(!receivedProfileTypes.contains(profileTypes[0])) return
        trackEvent(Events.opened)
    }

    fun trackFilterSelected(option: RefineOption){
        if(!receivedProfileTypes.contains(option.profileType)) return
        // Labels must match exactly, case included. "Premium" gives premium, but "premium" or any
        // unlisted label gives null, and nothing is sent.
        val event = when(option.label){
            "All Invitations" -> Events.all
            "Premium" -> Events.premium
            "Matching Preferences" -> Events.matching_preference
            "Expiring Soon" -> Events.expiring_soon
            "Filtered Out" -> Events.filtred_out
            else -> null
        }

        event?.let {
            trackEvent(event)
        }
    }
}
