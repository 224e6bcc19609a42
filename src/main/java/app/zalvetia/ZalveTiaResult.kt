/*
 * Outcome of the similar-profiles check: either the input to show, or an error code.
 */
package app.zalvetia

import com.zalvara.android.ui.matches.revamp.data.ZalveTiaInput

sealed class ZalveTiaResult {
    data class Success(val zalveTiaInput: ZalveTiaInput) : ZalveTiaResult()
    data class Error(val errorCode: ZalveTiaErrorCode) : ZalveTiaResult()
}
