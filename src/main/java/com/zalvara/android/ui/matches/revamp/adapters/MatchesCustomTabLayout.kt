/*
 * Tab layout whose newTab hands back a CustomTabItem, each built on its own inflation of the
 * custom_tab_home_2 layout instead of the default tab.
 */
package com.zalvara.android.ui.matches.revamp.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.telishaadi.android.R
import app.matches.profilecard.CustomTabItem

class MatchesCustomTabLayout : TabLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun newTab(): TabLayout.Tab {
        // A null parent leaves the inflated view unattached to any view hierarchy.
        return CustomTabItem(View.inflate(context, R.layout.custom_tab_home_2, null))
    }

}
