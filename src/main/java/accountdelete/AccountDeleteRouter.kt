/*
 * Calls that hand a single UI action to the screen: dialogs, toasts, field errors keyed by
 * FieldEnum, customer care and help links, gallery or camera permission for story photos, and the
 * exits after hiding or deleting.
 */
package accountdelete

import com.zalvara.android.ui.account_deletion.logic.FieldEnum

/** What [AccountDeleteViewModel] asks of its screen besides showing a page. */
interface AccountDeleteRouter {
    fun showDeleteProfileDialog()
    fun showDeleteConfirmation()
    fun onFieldError(fieldEnum: FieldEnum, message: String)
    fun callCustomerCare()
    fun openHelpCenter()
    fun showDndDialog()
    fun openLocalGallery(size: Int)
    fun onPermissionsNeeded()
    fun onExitWithSuccess()
    fun onEditPartnerPreference()
    fun onProfileHidden(days: String)
    fun showPhotoLimitToast(photoCount: Int)
    fun onDeleteProfileToken(delProfileToken: String)
    fun showStorySubmittedToast()
}
