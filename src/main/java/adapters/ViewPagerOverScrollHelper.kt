package adapters

import androidx.viewpager.widget.ViewPager

/**
 * Tells an over-scroll effect where a ViewPager stands: it may over-scroll at the start when the
 * first page is fully shown and at the end when the last one is.
 */
class ViewPagerOverScrollHelper(val viewPager: ViewPager) : ViewPager.OnPageChangeListener {

    private var lastPosition = viewPager.currentItem
    private var lastOffset = 0f

    init {
        viewPager.addOnPageChangeListener(this)
    }

    /** True when the first page is shown with no offset. */
    fun isInAbsoluteStart(): Boolean = lastPosition == 0 && lastOffset == 0f

    /** True when the last page is shown with no offset. */
    fun isInAbsoluteEnd(): Boolean {
        val count = viewPager.adapter?.count ?: 0
        return lastPosition == count - 1 && lastOffset == 0f
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        lastPosition = position
        lastOffset = positionOffset
    }

    override fun onPageSelected(position: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) = Unit
}
