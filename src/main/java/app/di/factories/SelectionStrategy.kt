package app.di.factories

import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/**
 * One interface describing how to save / load the options of a selection.
 */
interface SelectionStrategy {
        /**
         * The implementations here read the first selected entry of sel and throw if none is
         * selected.
         */
        suspend fun saveSelection(ui: RensaToOptionUI, sel: List<ContactFilterSubValueModel>)
        suspend fun loadOptions  (ui: RensaToOptionUI): List<ContactFilterSubValueModel>
}
