package filterstrategy

import app.lookup.PreferenceLookup
import app.lookup.RensaToRepository
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/**
 * The income option's list is its currencies (the currency table), the option's base currency
 * selected: the row's key is the currency code, its label the currency's name.
 */
class IncomeRangeFilterStrategy(
    private val option: RensaToOptionUI,
    private val lookupDao: PreferenceLookup,
    private val rensaToScreensDao: RensaToRepository
) : FilterStrategy {

    override fun build(): List<ContactFilterSubValueModel> {
        val currency = option.income?.baseCurrency
        return lookupDao.getDataFromCurrencyTable().orEmpty().map {
            ContactFilterSubValueModel(it.value.orEmpty(), it.display_value.orEmpty(), it.value == currency, contentType = "RADIOOPTION")
        }
    }
}
