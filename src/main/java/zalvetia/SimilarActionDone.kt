package zalvetia

import com.zalvara.android.ui.matches.revamp.data.ZalveTiaInput

/**
 * Similar-profiles state: the member acted on a profile and similar profiles are ready to show.
 */
data class SimilarActionDone(val input: ZalveTiaInput) : app.zalvetia.ZalveTiaUiState()
