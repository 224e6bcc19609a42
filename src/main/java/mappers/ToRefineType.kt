package mappers

import com.zalvara.android.ui.inbox.stack.StackInboxViewModel.RefineType
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The refine sheet's type for a received listing; no listing, or one without a refine type, is
 * "all".
 */
fun ProfileTypeConstants?.toRefineType(): RefineType = when (this) {
    ProfileTypeConstants.received_premium -> RefineType.premium
    ProfileTypeConstants.received_filtered_out -> RefineType.filtered
    ProfileTypeConstants.received_matching -> RefineType.preferred
    ProfileTypeConstants.received_expiring -> RefineType.expiring
    ProfileTypeConstants.received_online -> RefineType.online
    ProfileTypeConstants.received_phone_verified -> RefineType.phone_verfied
    ProfileTypeConstants.received_with_photo -> RefineType.with_photo
    else -> RefineType.all
}
