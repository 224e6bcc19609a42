package eltalix

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/** The listings [ProfileListSource.loadListings] loads, one after another, in this order. */
data class ProfileListRequest(val types: List<ProfileTypeConstants>)
