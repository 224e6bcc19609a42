package delegates

import app.rensato.delegates.RensaToSelection
import app.rensato.delegates.createSpinnerDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/**
 * Plain option row (title and the summary of its values): a tap opens its picker or popup.
 */
fun textDelegate(
    callback: (RensaToSelection) -> Unit,
    partnerPrefExp: ExperimentBucket,
    padding: Int
): AdapterDelegate<List<RensaToOptionUI>> = createSpinnerDelegate(callback, partnerPrefExp, padding)
