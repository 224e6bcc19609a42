/*
 * Pager adapter that turns each typeList entry into a page. The entry "dr_photo_upload" gets a
 * photo-upload fragment, and every other entry gets a profile detail fragment built for that type.
 */
package app.chat.block

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.chat.dialog.EventJourney

import com.zalvara.android.feature.dr_photo_upload.presentation.dr_photo_upload.fragment.DrPhotoUploadFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.pager.message.DRProfileDetailFragment2

class ProfileDetailPagerAdapter(
    fm: FragmentManager,
    typeList: List<String>,
    profileType: ProfileTypeConstants,
    eventJourney: EventJourney
) : BaseProfilePagerAdapter(
    fm,
    typeList,
    profileType,
    eventJourney
) {
    override fun getItem(i: Int): Fragment {
        // The pager only asks for indexes below getCount, which is typeList.size, so the lookup
        // stays in range.
        val fragment = if (typeList[i] == "dr_photo_upload") {
            // show dr_photo upload page
            DrPhotoUploadFragment()
        } else DRProfileDetailFragment2.newInstance(typeList[i], profileType, eventJourney).also {
            it.guidelinePercent = 0f
        }
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are rebuilt through getItem.
        return POSITION_NONE
    }
}
