package app.rensato.contact

import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/**
 * One loader per sub-value kind (state, city, religion, caste); saveOption and resetOption each
 * act on a single option.
 */
interface ContactFilterDataSource {
    suspend fun loadStateSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun loadCitySubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun loadReligionSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun loadCasteSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun saveOption(option: RensaToOptionUI)
    suspend fun resetOption(option: RensaToOptionUI)
}
