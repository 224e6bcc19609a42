/*
 * Pager adapter where every typeList entry, with no special cases, becomes a profile detail
 * fragment built with the shared profile type and event journey.
 */
package app.chat.block

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.chat.dialog.EventJourney

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.pager.message.DRProfileDetailFragment2

class SimpleProfilePagerAdapter(
    fm: FragmentManager,
    typeList: List<String>,
    profileType: ProfileTypeConstants,
    eventJourney: EventJourney
) : BaseProfilePagerAdapter(fm, typeList, profileType, eventJourney) {

    /**
     * Called once per position the pager needs.
     */
    override fun getItem(i: Int): Fragment {
        return DRProfileDetailFragment2.newInstance(typeList[i], profileType, eventJourney).also {
            it.guidelinePercent = 0f
        }
    }
}
