/*
 * Inflates a sheet with two buttons and passes their taps to callbacks the host assigns: allow
 * only calls permissionClickCallback, while close calls closeCallback and then dismisses the
 * sheet.
 */
package com.zalvara.android.ui.stoppage.meet_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.PermissionBottomSheetBinding

/** The meet-settings stop page's ask for the call permissions: allow ([permissionClickCallback]) or close. */
class PermissionBottomSheet : BottomSheetDialogFragment() {
    /**
     * Assigned by the host after creation; while either is null, its button's tap does nothing
     * more than the close button's dismiss.
     */
    var permissionClickCallback: (() -> Unit)? = null
    var closeCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PermissionBottomSheetBinding.inflate(inflater, container, false)
        binding.allowButton.setOnClickListener { permissionClickCallback?.invoke() }
        binding.closeButton.setOnClickListener {
            closeCallback?.invoke()
            dismissAllowingStateLoss()
        }
        return binding.root
    }
}
