/*
 * Turns an option's chosen values into rows marked selected, labelled by display_value or else
 * name. A null list gives no rows.
 */
package mapper

import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue

/** An option's chosen values as picked rows. */
object MatchPoolValueMapper {
    fun toSubValueList(values: List<MPValue>?): List<ContactFilterSubValueModel> =
        values.orEmpty().map { ContactFilterSubValueModel(it.value, it.display_value ?: it.name, selected = true) }
}
