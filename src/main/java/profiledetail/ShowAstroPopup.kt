package profiledetail

import app.chat.block.ProfileDetailState

import com.zalvara.android.ui.profile.detail.data.Profile

/** Profile page event: show the horoscope popup of the profile named [type]. */
data class ShowAstroPopup(val data: Profile.Horoscope, val type: String) : ProfileDetailState()
