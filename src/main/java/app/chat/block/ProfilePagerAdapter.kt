/*
 * Supplies profile detail fragments to a pager, one per entry of typeList. typeList, profileType
 * and eventJourney go to BaseProfilePagerAdapter and are read back from it in getItem, while
 * astroEnabled is held here.
 */
package app.chat.block

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvara.android.ui.profile.detail.BaseProfileDetailFragment2
import com.zalvara.android.ui.profile.detail.ProfileDetailFragment2
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import app.chat.dialog.EventJourney

class ProfilePagerAdapter(
    fm: FragmentManager,
    typeList: List<String>,
    profileType: ProfileTypeConstants,
    eventJourney: EventJourney,
    private val astroEnabled: Boolean,
) :
    BaseProfilePagerAdapter(fm, typeList, profileType, eventJourney) {

    /**
     * Builds a new fragment for each position from typeList[position], passing astroEnabled
     * through.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: BaseProfileDetailFragment2 = ProfileDetailFragment2.create(
            typeList[position],
            profileType,
            eventJourney,
            astroEnabled
        )
        // Each fragment gets the same fixed 0.05f value before it is returned.
        fragment.setImageGuidelinePercent(0.05f)
        return fragment
    }
}
