/*
 * Shows the premium member's view inside the premium bottom-nav tab as a child of the base content
 * fragment. Dependencies are injected in onCreate, before the view exists. onViewCreated then
 * styles the status bar, puts the logged-in display name in the header and attaches the inherited
 * adapter to a vertical list. That list gets custom spacing. State and event callbacks are left
 * empty, so after setup the screen does not change in response to the premium store.
 */
package com.zalvara.android.feature.premium_bottom_nav.presentation.premium.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavData
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.fragment.BasePremiumBottomNavContentChildFragment
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.dpToPx
import com.telishaadi.android.R
import databinding.PremiumBottomNavBinding
import app.chat.di.Injector
import kotlin.math.roundToInt
import premiumnav.PremiumEvent
import premiumnav.PremiumState

/**
 * Open, so other content screens can extend it; newInstance still always builds this exact class.
 */
open class BottomNavPremiumContentFragment : BasePremiumBottomNavContentChildFragment<PremiumBottomNavBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_premium_bottom_nav_premium

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because setupViews reads the injected appPreferenceHelper
        // and adapter.
        inject()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }


    private fun inject() {
        Injector.injector.inject(this)
    }


    /**
     * Called once per view creation, so a recreated view gets a new layout manager and decoration
     * instead of stacking decorations on the old list.
     */
    private fun setupViews() {
        ZalvaraUtils.setDefaultStatusBarStyle(requireActivity())
        binding.premiumHeader.setMemberName(appPreferenceHelper.loggerDisplayName)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BottomNavPremiumContentFragment.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // Views that are being removed or animated have no adapter position; returning
                    // here keeps the offsets that super set.
                    if (itemPosition == RecyclerView.NO_POSITION) return

                    // The first item also gets a third of the gutter size on top
                    if (itemPosition == 0) {
                        // For example, a gutter of 31.6px rounds to 32, and integer division by 3
                        // gives 10px, added to 8dp converted to pixels.
                        outRect.top = parent.dpToPx(8f) + (resources.getDimension(R.dimen.one_touch_premium_gutter_size)).roundToInt().div(3)
                        outRect.bottom = parent.dpToPx(20f)
                        return
                    }

                    // Every later item has 20dp above and below, so neighbouring items sit 40dp
                    // apart; the first item's top is different, but its 20dp bottom still adds to
                    // the next item's top.
                    outRect.top = parent.dpToPx(20f)
                    outRect.bottom = parent.dpToPx(20f)
                }

            })
        }
    }

    override fun render(state: PremiumState) {

    }

    override fun onEvent(event: PremiumEvent) {

    }

    companion object {

        /**
         * Packs the data as a Parcelable argument under a fixed key, so it survives fragment
         * recreation and can be read back from arguments.
         */
        fun newInstance(premiumBottomNavData: PremiumBottomNavData) =
            BottomNavPremiumContentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ONE_TOUCH_PREMIUM_DATA", premiumBottomNavData)
                }
            }


    }
}
