package mappers

import com.zalvara.android.ui.inbox.refine.DeletedRefineType
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The deleted refine sheet's type for a deleted listing; any other listing is "all".
 */
fun ProfileTypeConstants?.toDeletedRefineType(): DeletedRefineType = when (this) {
    ProfileTypeConstants.deleted_by_member -> DeletedRefineType.decline_by_me
    ProfileTypeConstants.deleted_by_profile -> DeletedRefineType.decline_by_them
    ProfileTypeConstants.deleted -> DeletedRefineType.deleted
    else -> DeletedRefineType.all
}
