/*
 * MatchesUiState variant whose only payload is a ProfileTypeConstants value.
 */
package app.inject.itsamatch

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

data class OpenEltaLix(val eltaLixType: ProfileTypeConstants): MatchesUiState()
