package meetbanner

import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_opt_in_banner.view.ZalvaraMeetOptInBannerView
import meetactions.ParentActions
import permission.PermissionHelper

/** Binds the opt-in banner to its host's actions and its view model, with the close button shown. */
fun ZalvaraMeetOptInBannerView.configureWithDefaults(
    meetSettingsListener: ParentActions,
    viewModel: ContactDetailsState,
    permissionHelper: PermissionHelper
) = bindActions(meetSettingsListener, viewModel, permissionHelper)

/** Outside the voice-call experiment (bucket A) the chat list has no voice-call banner: it stays hidden. */
@Suppress("UNUSED_PARAMETER")
fun ZalvaraMeetOptInBannerView.setup(permissionHelper: PermissionHelper) {
    visibility = android.view.View.GONE
}
