package listing

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import listingmodel.RecentChatRequest

/**
 * The profiles' listings (RecentChatUpdater): a profile's entry in a listing, null when it is not
 * on it, and the request that adds one.
 */
interface ProfileListingRepository {
    fun getListing(profileId: String, type: ProfileTypeConstants): Any?
    fun submitRequest(request: RecentChatRequest)
}
