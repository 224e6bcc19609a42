/*
 * Supplies contact-filter sub-values and income options, and applies income-limit adjustments, by
 * passing each suspend call to a RensaToLanlaRo store, unchanged, on the caller's coroutine.
 */
package rensato

import app.lanlaro.RensaToLanlaRo
import app.rensato.contact.ContactFilterDataSource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/**
 * Adapts ContactFilterDataSource onto RensaToLanlaRo. Every call forwards to one method of
 * it, so these pairings decide what runs, not the interface names.
 */
class RensaToDataSourceImpl(
    private val rensaToSelectionsDb: RensaToLanlaRo
) : ContactFilterDataSource {

    /**
     * Returns nothing. Any result of the adjustment is visible only through ui or the store.
     */
    override suspend fun adjustIncomeMax(ui: RensaToOptionUI) {
        rensaToSelectionsDb.adjustIncomeMax(ui)
    }

    override suspend fun loadStateSubValues(ui: RensaToOptionUI): List<ContactFilterSubValueModel> {
        return rensaToSelectionsDb.buildSubValues(ui)
    }

    /**
     * Uses the same builder as loadStateSubValues, with true as a second argument, which the state
     * call leaves out.
     */
    override suspend fun loadCitySubValues(ui: RensaToOptionUI): List<ContactFilterSubValueModel> {
        return rensaToSelectionsDb.buildSubValues(ui, true)
    }

    /**
     * The from and to income lists come from separate builders, and each builder gets the whole
     * ui.
     */
    override suspend fun loadFromIncomeOptions(ui: RensaToOptionUI): List<ContactFilterSubValueModel> {
        return rensaToSelectionsDb.buildFromIncomeOptions(ui)
    }

    override suspend fun loadToIncomeOptions(ui: RensaToOptionUI): List<ContactFilterSubValueModel> {
        return rensaToSelectionsDb.buildToIncomeOptions(ui)
    }

    override suspend fun adjustIncomeMin(ui: RensaToOptionUI) {
        rensaToSelectionsDb.adjustIncomeMin(ui)
    }
}
