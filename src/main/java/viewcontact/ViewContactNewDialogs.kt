package viewcontact

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.ViewContactDetail
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.ui.view_contact.ViewContactDialogFragment2
import com.zalvara.android.ui.view_contact.ViewContactType

/**
 * The newer view-contact flow: a confirmation naming the profile, then the contact details sheet
 * ([ViewContactDialogFragment2]) with its ways to get in touch.
 */
object ViewContactNewDialogs {

    /**
     * The confirmation for [detail] of [profile]; confirming opens the contact details sheet, and
     * contact details seen there make [view]'s presenter connect automatically.
     */
    @JvmStatic
    fun create(view: BaseRelationshipView, detail: ViewContactDetail, profile: Profile): DialogFragment =
        ConfirmDialog().apply {
            this.name = profile.basic.displayName.orEmpty()
            this.onConfirm = { openContactDetails(view, detail, profile) }
        }

    private fun openContactDetails(view: BaseRelationshipView, detail: ViewContactDetail, profile: Profile) {
        val activity = view.mContext as? AppCompatActivity ?: return
        val fragment = ViewContactDialogFragment2.newInstance(
            detail.profileId,
            MetaKey(view.eventJourney, profileId = detail.profileId),
            detail.isExclusiveUser,
            detail.isCurrentPremiumUser,
            profile.photoDetails.displayPicture?.smallImage,
            profile.relationshipActions.contactStatus,
            profile.account.postedBy,
            detail.viewContactType ?: ViewContactType.DEFAULT
        )
        fragment.setIsViewedListener { viewed ->
            if (viewed) view.relationshipViewModel.autoConnect()
        }
        // the filtered-out communication sheet offers a connect instead of the contact details
        fragment.connectCallback = { view.relationshipViewModel.connect() }
        fragment.show(activity.supportFragmentManager, "View Contact")
    }

    /** Asks before the contact details of [name] are shown; the callback is kept only in memory. */
    class ConfirmDialog : DialogFragment() {
        var name: String = ""
        var onConfirm: (() -> Unit)? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle("View contact")
                .setMessage(if (name.isBlank()) "View this member's contact details?" else "View $name's contact details?")
                .setPositiveButton("Yes") { _, _ -> onConfirm?.invoke() }
                .setNegativeButton("No", null)
                .create()
    }
}
