/*
 * Maps a deleted refine choice to the deleted listing to load and the event to track. It reverses
 * toDeletedRefineType for the three named listings. Any other choice, "all" included, maps to the
 * whole deleted inbox.
 */
package mappers

import com.zalvara.android.ui.inbox.refine.DeletedRefineType
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking.Events
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The deleted listing a deleted refine choice shows, with the event that tracks the choice.
 */
fun DeletedRefineType.toDeletedTracking(): Pair<ProfileTypeConstants, Events> = when (this) {
    DeletedRefineType.decline_by_me -> ProfileTypeConstants.deleted_by_member to Events.declined_by_me_deleted_list
    DeletedRefineType.decline_by_them -> ProfileTypeConstants.deleted_by_profile to Events.declined_by_him_her_deleted_list
    DeletedRefineType.deleted -> ProfileTypeConstants.deleted to Events.deleted_deleted_list
    else -> ProfileTypeConstants.deleted_inbox to Events.all_deleted_list
}
