package delegates

import app.rensato.delegates.RensaToSelection
import app.rensato.delegates.createCheckboxDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/**
 * Row of an option with an extra "include..." checkbox (manglik, diet): the row opens the
 * option's picker, the checkbox changes the option in place.
 */
fun checkboxDelegate(
    callback: (RensaToSelection) -> Unit,
    partnerPrefExp: ExperimentBucket,
    padding: Int
): AdapterDelegate<List<RensaToOptionUI>> = createCheckboxDelegate(callback, partnerPrefExp, padding)
