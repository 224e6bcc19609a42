/*
 * A MatchesUiState that carries only the profile type it concerns.
 */
package app.inject.itsamatch

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

data class RemoveCardStateWithType(val profileType: ProfileTypeConstants) : MatchesUiState()
