/*
 * MatchesUiState variant carrying a profile id, its ProfileTypeConstants type and an EventJourney.
 */
package app.inject.itsamatch

import app.chat.dialog.EventJourney
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

data class OpenProfile(
    val profileId: String,
    val eltaLixType: ProfileTypeConstants,
    val eventJourney: EventJourney,
) : MatchesUiState()
