package com.zalvara.android.utils.tabshelper

import android.view.View

/**
 * Shared state of the home's bottom menu and Matches sub-tabs: the bottom menu view (set by the
 * home), the selected sub-tab and whether the "last profile visited" action button shows. Screens
 * slide the bottom menu and their own bottom call-to-action in and out through it.
 */
class TabsAndBottomHelperSingleton private constructor() {

    /** The home's bottom menu; null until the home has been created. */
    @JvmField
    var ll_bottom_menu: View? = null

    private var currentSelectedTab = 0
    private var lastProfileVisitedActnBtnVisible = false

    fun getCurrentSelectedTab(): Int = currentSelectedTab

    fun setCurrentSelectedTab(position: Int) {
        currentSelectedTab = position
    }

    fun isLastProfileVisitedActnBtnVisible(): Boolean = lastProfileVisitedActnBtnVisible

    fun setLastProfileVisitedActnBtnVisible(visible: Boolean) {
        lastProfileVisitedActnBtnVisible = visible
    }

    /** Slides the bottom menu out of sight. */
    fun hideBottomBarWithAnimationInstant() {
        ll_bottom_menu?.let { it.animate().cancel(); it.translationY = it.height.toFloat() }
    }

    fun showBottomBarWithAnimation() {
        ll_bottom_menu?.animate()?.translationY(0f)?.setDuration(ANIMATION_MS)?.start()
    }

    /** Slides the bottom menu out and the screen's bottom call-to-action [cta] down into its place. */
    fun hideBottomBarWithAnimationDr(cta: View) {
        val menu = ll_bottom_menu
        val height = menu?.height?.toFloat() ?: 0f
        menu?.animate()?.translationY(height)?.setDuration(ANIMATION_MS)?.start()
        cta.animate().translationY(height).setDuration(ANIMATION_MS).start()
    }

    /** Brings the bottom menu back and lifts [cta] above it. */
    fun showBottomBarWithAnimationDr(cta: View) {
        ll_bottom_menu?.animate()?.translationY(0f)?.setDuration(ANIMATION_MS)?.start()
        cta.animate().translationY(0f).setDuration(ANIMATION_MS).start()
    }

    /** Places [cta] right above the bottom menu without animation. */
    fun showBottomCTAUpDefault(cta: View) {
        cta.animate().cancel()
        cta.translationY = 0f
    }

    companion object {
        private const val ANIMATION_MS = 200L

        @get:JvmName("lazyInstance")
        private val instance by lazy { TabsAndBottomHelperSingleton() }

        @JvmStatic
        fun getInstance(): TabsAndBottomHelperSingleton = instance
    }
}
