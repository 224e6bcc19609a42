package com.zalvara.android.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/**
 * View helpers shared by screens: the label of an open preference value, delayed work on the
 * main thread, and the page-change speed of a ViewPager.
 */
object ViewUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The label of the "no restriction" value: "Open to all" in bucket B, else "Doesn't Matter". */
    @JvmStatic
    fun getDefaultValueOption(partnerPrefExp: ExperimentBucket): String =
        if (partnerPrefExp == ExperimentBucket.B) "Open to all" else "Doesn't Matter"

    /** Runs [block] on the main thread after [delayMillis]. */
    @JvmStatic
    fun postDelayed(delayMillis: Long, block: () -> Unit) {
        mainHandler.postDelayed({ block() }, delayMillis)
    }

    /**
     * Makes [viewPager]'s programmatic page changes take [durationMillis] by giving it a scroller
     * with that fixed duration. Pagers whose scroller cannot be replaced keep their own speed.
     */
    @JvmStatic
    fun changePagerScroller(durationMillis: Int, viewPager: ViewPager) {
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, FixedDurationScroller(viewPager.context, durationMillis))
        } catch (e: ReflectiveOperationException) {
            // The pager keeps its default scroller.
        }
    }

    private class FixedDurationScroller(context: Context, private val duration: Int) :
        Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }
    }
}
