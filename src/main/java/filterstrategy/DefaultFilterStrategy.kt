package filterstrategy

import app.lookup.PreferenceLookup
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/**
 * A plain list: the rows of the option's lookup table, the chosen ones selected. The preference
 * screens put "Open to all" first (picked while nothing is chosen); the search screen's list
 * ([isAlternateSearch]) offers the values only.
 */
class DefaultFilterStrategy(
    private val option: RensaToOptionUI,
    private val lookupDao: PreferenceLookup,
    private val isAlternateSearch: Boolean
) : FilterStrategy {

    override fun build(): List<ContactFilterSubValueModel> {
        val rows = lookupDao.getDataFromDataListTable(option.key).orEmpty().map {
            ContactFilterSubValueModel(it.value.orEmpty(), it.display_value.orEmpty(), option.hasChosen(it.value) || option.hasChosen(it.display_value))
        }
        if (isAlternateSearch) return rows
        return listOf(ContactFilterSubValueModel("Open to all", "Open to all", rows.none { it.selected })) + rows
    }
}
