package app.inject.itsamatch

import javax.inject.Inject
import javax.inject.Named
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.matches.revamp.data.RvGatingCarouselBannerItem
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.AppCoroutineDispatchers
import items.ListItem
import kotlinx.coroutines.withContext

/**
* Helper class to fetch Rv gating banner info and profile icons
* */
class RvGatingBannerHelper @Inject constructor(
    private val rvGatingDao: RvGatedProfileIconHelper,
    private val appPreferenceHelper: IPreferenceHelper,
    @Named("rvGating") private val rvGatingExperiment: ExperimentBucket,
    private val appCoroutineDispatchers: AppCoroutineDispatchers
) : RvGatedIconsFilter {

    /**
     * Appends the Rv gating carousel banner to the items of the recent visitors listing
     * when the experiment bucket is B and there are blurred profiles.
     *
     * @param items The list of items.
     * @param eltaLixType The profile type associated with the items.
     *
     * @return The items, followed by the banner item when it is shown.
     */
    override suspend fun filterIcons(
        items: List<ListItem>,
        eltaLixType: ProfileTypeConstants
    ) = withContext(appCoroutineDispatchers.diskIO){
        // Only bucket B on the recent visitors listing can get the banner; every other case
        // returns the items unchanged.
        if (rvGatingExperiment == ExperimentBucket.B && eltaLixType == ProfileTypeConstants.recent_visitors ){
            val rvBannerData = appPreferenceHelper.rvGatedBannerData()
            // With no stored banner data the count is 0, the count is hidden, and no banner is
            // added because blurred profiles default to 0.
            val profileCount = rvBannerData?.profilesCount ?: 0
            val showCount = rvBannerData?.showCount ?: false
            val showBanner = (rvBannerData?.blurProfiles ?: 0) > 0
            val iconMap = rvGatingDao.fetchRvGatedProfileIcons()
            if (showBanner){
                val bannerItem = RvGatingCarouselBannerItem(iconMap,profileCount, showCount)
                // Returns a new list with the banner last; for example 20 items become 21 with the
                // banner at index 20.
                items + listOf(bannerItem)
            }else {
                items
            }
        }else {
            items
        }
    }
}
