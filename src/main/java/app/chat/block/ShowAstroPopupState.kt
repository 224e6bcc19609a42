/*
 * A profile detail state carrying the horoscope and user name for a popup.
 */
package app.chat.block

import com.zalvara.android.ui.profile.detail.data.Profile.Horoscope

data class ShowAstroPopupState(val horoscope: Horoscope, val userName: String) : ProfileDetailState()
