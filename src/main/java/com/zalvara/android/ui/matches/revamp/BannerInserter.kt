/*
 * Splices banners into a profile screen's item list. insertBanners either places one upgrade
 * banner for free members when recommendation banners or items are missing, or spreads
 * recommendation banners cyclically among profiles. addRecentlyJoinedBanner prepends a
 * recently-joined banner chosen by membership and tab. A companion flag, set from outside,
 * suppresses that banner for every instance.
 */
package com.zalvara.android.ui.matches.revamp

import javax.inject.Inject
import com.zalvara.android.data.network.models.UpgradeBannerData
import com.zalvara.android.data.network.models.dashboard.response.RecentlyJoinedBannerData
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.model.relationship.MembershipTagEnum
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import items.ListItem
import recentlyjoined.DismissibleFreeRecentlyJoinedBanner
import recentlyjoined.DismissiblePaidRecentlyJoinedBanner
import recentlyjoined.FreeRecentlyJoinedBanner
import recentlyjoined.PaidRecentlyJoinedBanner

class BannerInserter @Inject constructor(
    private val membershipTagEnum: MembershipTagEnum,
    private val appPreferenceHelper: IPreferenceHelper
) {

  companion object {
    /**
     * Lives in the companion, so it is shared by all instances until it is reset via
     * setBannerDismissed.
     */
    private var bannerDismissed = false

    fun setBannerDismissed(isDismissed: Boolean) {
      bannerDismissed = isDismissed
    }
  }

  private fun shouldShowGatedBanner(type: ProfileTypeConstants): Boolean {
    val gatedData = appPreferenceHelper.rvGatedBannerData()
    val blurProfiles = gatedData?.blurProfiles ?: 0
    val totalProfiles = gatedData?.profilesCount ?: 0

    // Hides only when some profiles are blurred and more than 10 are not: 15 profiles with 3
    // blurred leaves 12, which hides it on recent_visitors. Null data counts as 0.
    val shouldHide = blurProfiles > 0 && (totalProfiles - blurProfiles) > 10

    return !(shouldHide && type == ProfileTypeConstants.recent_visitors)
  }

  fun insertBanners(
    mainList: List<ListItem>,
    recoBanners: List<ListItem>?,
    type: ProfileTypeConstants
  ): List<ListItem> {
    val updatedList = mainList.toMutableList()

    if (updatedList.isEmpty() || recoBanners.isNullOrEmpty()) {
      if (membershipTagEnum == MembershipTagEnum.FREE && shouldShowGatedBanner(type)) {
        val initialSize = updatedList.size
        val upgradeBannerData = UpgradeBannerData()

        // The index is min(size, 3): a 2-item list gets the banner at the end, and a 10-item list
        // gets it at position 3.
        if (initialSize < 4) {
          updatedList.add(initialSize, upgradeBannerData)
        } else {
          updatedList.add(3, upgradeBannerData)
        }
      }
    } else {
      val bannerSize = recoBanners.size
      if (updatedList.size == 1) {
        // With one item, the banner at 1 % size is appended: the second banner when there are
        // several, otherwise the first.
        updatedList.add(1, recoBanners[1 % bannerSize])
      } else {
        val listSize = updatedList.size

        if (3 < listSize) {
          // A banner goes before the first profile from index 3 on, then one after every 20 profiles
          var cardCount = 20
          var bannerIndex = 1
          // The bound is the pre-insert size, so items shifted past it are not examined;
          // bannerIndex starting at 1 begins the cycle at the second banner.
          for (i in 3 until listSize) {
            if (updatedList[i] is ProfileId) {
              if (cardCount == 20) {
                updatedList.add(i, recoBanners[bannerIndex % bannerSize])
                bannerIndex++
                cardCount = -1
              }
              cardCount++
            }
          }
        }
      }
    }

    return updatedList.toList()
  }

  fun addRecentlyJoinedBanner(
    list: List<ListItem>,
    recentlyJoinedBanner: RecentlyJoinedBannerData?,
    type: ProfileTypeConstants
  ): List<ListItem> {
    if (list.isEmpty() || bannerDismissed || recentlyJoinedBanner == null) return list

    // A null dismiss_banner counts as false. Paid members get a banner only on the recently_joined
    // tab; otherwise listOfNotNull adds nothing.
    val banner: ListItem? =
      when (membershipTagEnum) {
        MembershipTagEnum.FREE -> {
          if (recentlyJoinedBanner.dismiss_banner == true) {
            DismissibleFreeRecentlyJoinedBanner(recentlyJoinedBanner.pitch_text, recentlyJoinedBanner.description)
          } else {
            FreeRecentlyJoinedBanner(recentlyJoinedBanner.pitch_text, recentlyJoinedBanner.description)
          }
        }
        else -> {
          if (type == ProfileTypeConstants.recently_joined) {
            if (recentlyJoinedBanner.dismiss_banner == true) {
              DismissiblePaidRecentlyJoinedBanner(recentlyJoinedBanner.pitch_text, recentlyJoinedBanner.description)
            } else {
              PaidRecentlyJoinedBanner(recentlyJoinedBanner.pitch_text, recentlyJoinedBanner.description)
            }
          } else null
        }
      }

    return listOfNotNull(banner) + list
  }
}
