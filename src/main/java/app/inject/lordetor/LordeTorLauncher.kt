/*
 * Shows the LordeTor bottom sheet when the mapper's trigger LiveData emits ShowDialog.
 * observeTrigger and observeProfileDialog first check the mapper's completed and photo-status
 * flags and return without observing if either is true. Otherwise they observe until the lifecycle
 * owner ends. Each emission goes to a private show method, which builds the sheet's argument
 * Bundle and shows it under one fixed tag.
 */
package app.inject.lordetor

import javax.inject.Inject
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.ui.contextual_photo.LordeTorTriggerState
import com.zalvara.android.ui.contextual_photo.ui.LordeTorBottomSheet
import lordetor.LordeTorTriggerMapper

class LordeTorLauncher @Inject constructor(
    private val viewModel: LordeTorTriggerMapper
) {
    /**
     * This holds the most recently shown sheet and is replaced on every ShowDialog emission.
     */
    private var bottomSheet: BottomSheetDialogFragment? = null
    
    private fun showDialog(
        fragmentManager: FragmentManager,
        profileId: String,
        eventReference: String,
        state: LordeTorTriggerState?
    ) {
        // Null and every other trigger state are ignored, so nothing is shown.
        if (state == LordeTorTriggerState.ShowDialog) {
            bottomSheet = LordeTorBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("profile_id", profileId)
                    putString("evtref", eventReference)
                }
            }
            bottomSheet?.show(fragmentManager, "contextual_photo_dialog")
        }
    }

    private fun showDialogWithData(
        fragmentManager: FragmentManager,
        profileId: String,
        name: String,
        gender: String,
        photoUrl: String,
        eventReference: String,
        state: LordeTorTriggerState?
    ) {
        if (state == LordeTorTriggerState.ShowDialog) {
            bottomSheet = LordeTorBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("profile_id", profileId)
                    putString("display_name", name)
                    putString("gender", gender)
                    putString("url", photoUrl)
                    putString("evtref", eventReference)
                    // This flag is set only in this variant, which also passes the name, gender
                    // and photo url.
                    putBoolean("compat_mode", true)
                }
            }
            bottomSheet?.show(fragmentManager, "contextual_photo_dialog")
        }
    }
    
    fun observeTrigger(
        profileId: String,
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        eventReference: String
    ) {
        // The flags are checked once, at call time; later emissions are not re-checked against
        // them.
        if (viewModel.isCompleted() || viewModel.isPhotoStatusActionable()) return
        // The observer lives as long as lifecycleOwner, so each ShowDialog emission shows a new
        // sheet.
        viewModel.getTriggerState().observe(lifecycleOwner) {
            showDialog(fragmentManager, profileId, eventReference, it)
        }
    }

    fun observeProfileDialog(
        profileId: String,
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        name: String,
        gender: String,
        photoUrl: String,
        eventReference: String
    ) {
        if (viewModel.isCompleted() || viewModel.isPhotoStatusActionable()) return
        viewModel.getTriggerState().observe(lifecycleOwner) {
            showDialogWithData(fragmentManager, profileId, name, gender, photoUrl, eventReference, it)
        }
    }
}
