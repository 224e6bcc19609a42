/*
 * Declares one suspending lookup that turns a single filter option into its list of sub-value
 * models.
 */
package app.rensato.contact

import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

interface ContactFilterLoader {
    suspend fun loadSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel>
}
