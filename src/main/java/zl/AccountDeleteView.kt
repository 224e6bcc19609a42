/*
 * Callbacks the view model makes into its screen for everything but page changes: toasts, dialogs,
 * field errors, navigation, photo pickers, and reports of a hide or a deletion token.
 */
package zl

import com.zalvara.android.ui.account_deletion.logic.FieldEnum

/** What the redesigned [AccountDeleteViewModel] asks of its screen besides showing a page. */
interface AccountDeleteView {
    fun showMaxPhotosToast(maxPhotoCount: Int)
    fun showSuccessStoryImage()
    fun setupPhotoPicker()
    fun onEditPartnerPreference()
    fun showDeleteProfileDialog()
    fun showFieldError(fieldEnum: FieldEnum, message: String)
    fun callCustomerCare()
    fun openHelpCenter()
    fun navigateToSettings()
    fun showStopSalesCallsDialog()
    fun onDeleteTokenReceived(delProfileToken: String)
    fun onNoOp()
    /**
     * [limit] is the room left in the story's photo list.
     */
    fun openLocalGallery(limit: Int)
    fun onProfileHidden(days: String)
}
