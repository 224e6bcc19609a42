package com.zalvara.android.ui.achivement_splash

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** The welcome screen's pages: one view each; a page shown fades its content in. */
class SplashPagerAdapter : PagerAdapter() {
    private var views: List<View> = emptyList()

    fun setViews(views: List<View>) {
        this.views = views
        notifyDataSetChanged()
    }

    /** Called as page [position] comes into view. */
    fun onPageShown(position: Int) {
        views.getOrNull(position)?.apply { alpha = 0f; animate().alpha(1f).setDuration(300).start() }
    }

    override fun getCount() = views.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any = views[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
