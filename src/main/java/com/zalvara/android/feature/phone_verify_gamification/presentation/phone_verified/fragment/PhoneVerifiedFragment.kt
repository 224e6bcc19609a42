package com.zalvara.android.feature.phone_verify_gamification.presentation.phone_verified.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Confirmation shown once the member has verified their phone number through the gamification.
 */
class PhoneVerifiedFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("Phone number verified")
            .setMessage("Thank you! Your phone number is verified and your profile is now visible to more matches.")
            .setPositiveButton("OK", null)
            .create()

    companion object {
        private const val TAG = "PhoneVerifiedFragment"
        private const val SOURCE = "source"

        /**
         * Shows the confirmation; [source] is the screen it was reached from. Not @JvmStatic: a static
         * show(FragmentManager, String) would clash with DialogFragment.show.
         */
        fun show(fragmentManager: FragmentManager, source: String?) {
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            PhoneVerifiedFragment().apply {
                arguments = Bundle().apply { putString(SOURCE, source) }
            }.show(fragmentManager, TAG)
        }
    }
}
