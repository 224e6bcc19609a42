package app.rensato.contact

import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/**
 * One loader per sub-value kind (state, city, income from, income to); adjustIncomeMax and
 * adjustIncomeMin each act on a single option.
 */
interface ContactFilterDataSource {
    suspend fun loadStateSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun loadCitySubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun loadFromIncomeOptions(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun loadToIncomeOptions(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun adjustIncomeMax(option: RensaToOptionUI)
    suspend fun adjustIncomeMin(option: RensaToOptionUI)
}
