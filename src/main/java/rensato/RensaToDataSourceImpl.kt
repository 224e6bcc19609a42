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

    override suspend fun saveOption(ui: RensaToOptionUI) {
        rensaToSelectionsDb.adjustIncomeMax(ui)
    }

    override suspend fun loadStateSubValues(ui: RensaToOptionUI): List<ContactFilterSubValueModel> {
        val stateModels = rensaToSelectionsDb.buildSubValues(ui)
        return stateModels
    }

    override suspend fun loadCitySubValues(ui: RensaToOptionUI): List<ContactFilterSubValueModel> {
        // Uses the same builder as the state load; only the true flag differs.
        val cityModels = rensaToSelectionsDb.buildSubValues(ui, true)
        return cityModels
    }

    override suspend fun loadReligionSubValues(ui: RensaToOptionUI): List<ContactFilterSubValueModel> {
        val religionModels = rensaToSelectionsDb.buildFromIncomeOptions(ui)
        return religionModels
    }

    override suspend fun loadCasteSubValues(ui: RensaToOptionUI): List<ContactFilterSubValueModel> {
        val casteModels = rensaToSelectionsDb.buildToIncomeOptions(ui)
        return casteModels
    }

    override suspend fun resetOption(ui: RensaToOptionUI) {
        rensaToSelectionsDb.adjustIncomeMin(ui)
    }
}
