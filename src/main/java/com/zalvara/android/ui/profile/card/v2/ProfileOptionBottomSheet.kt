/*
 * Shows a bottom sheet with one row per profile menu entry, each with an icon picked from its
 * action string, and passes the tapped entry's action to a callback supplied by the caller before
 * closing. Callers must go through showMenu, which stores the list and listener before showing the
 * sheet. A tap runs its action 500 ms later through a shared handler. onStop removes that
 * callback, and onStart posts it again from pendingMenu, so a tap made just before the sheet stops
 * still runs once it restarts.
 */
package com.zalvara.android.ui.profile.card.v2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.telishaadi.android.R
import databinding.ProfileMenuItemBinding
import databinding.ProfileOptionBottomSheetBinding

// to create bottomSheetDialogfragment
class ProfileOptionBottomSheet : BottomSheetDialogFragment() {

    /**
     * menuList and listener are assigned only in showMenu; if the view is created without them, as
     * after recreation, the sheet dismisses itself.
     */
    lateinit var menuList: List<ProfileMenu>
    lateinit var binding: ProfileOptionBottomSheetBinding
    val handler = Handler()
    private var pendingMenu: ProfileMenu? = null

    override fun getTheme() = R.style.ProfileMenuModalTheme

    private fun onMenuItemClick(menu: ProfileMenu, view: View) {
        // A new tap cancels any earlier tap still waiting, so only the latest tap within the 500
        // ms window runs.
        handler.removeCallbacksAndMessages(null)
        pendingMenu = menu
        handler.postDelayed({ runMenuAction(menu) }, 500L)
    }

    override fun onStart() {
        super.onStart()
        // Posts again the tap whose callback onStop removed; pendingMenu stays set until
        // runMenuAction clears it.
        pendingMenu?.let { menu -> handler.postDelayed({ runMenuAction(menu) }, 500L) }
    }

    override fun onStop() {
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    private fun runMenuAction(menu: ProfileMenu) {
        // Cleared before the callback and dismiss so a later onStart cannot run the same action a
        // second time.
        pendingMenu = null
        listener(menu.action)
        dismiss()
    }

    // to show bottom sheet dialog fragment
    fun showMenu(
        list: List<ProfileMenu>,
        manager: FragmentManager,
        tag: String = "",
        listener: (String) -> Unit
    ) {
        menuList = list
        this.listener = listener
        show(manager, tag)
    }

    lateinit var listener: (String) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileOptionBottomSheetBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::menuList.isInitialized || !::listener.isInitialized) {
            dismiss()
            return
        }
        for (menu in menuList) {
            // With attachToRoot true, each row is appended to llMenuContainer in list order; an
            // empty list leaves the container empty.
            val itemBinding = ProfileMenuItemBinding.inflate(layoutInflater, binding.llMenuContainer, true)
            itemBinding.ivMenuIcon.setImageResource(getIconResForAction(menu.action))
            itemBinding.tvMenuText.text = menu.displayText
            itemBinding.root.setOnClickListener { onMenuItemClick(menu, it) }
        }
    }

    /**
     * "dont_show_again", "decline" and "cancel" share one icon, and every action not listed here,
     * including unknown strings, falls back to the report icon.
     */
    fun getIconResForAction(action: String) = when (action) {
        "block" -> R.drawable.ic_blocked_2
        "unblock" -> R.drawable.ic_unblock_2
        "remind" -> R.drawable.ic_remind_no_padding
        "shortlist" -> R.drawable.ic_add_to_shortlist
        "un_shortlist" -> R.drawable.ic_remove_from_shortlist
        "dont_show_again", "decline", "cancel" -> R.drawable.ic_don_t_show_again
        else -> R.drawable.ic_report_this_profile
    }
}
