package filterstrategy

import app.lookup.PreferenceLookup
import app.lookup.RensaToRepository
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/**
 * An option whose values stand under parents (a state under its country, a caste under its
 * religion): each parent row of the option's table (no ref_id) heads the rows that refer to it.
 */
class NestedFilterStrategy(
    private val option: RensaToOptionUI,
    private val lookupDao: PreferenceLookup,
    private val rensaToScreensDao: RensaToRepository
) : FilterStrategy {

    override fun build(): List<ContactFilterSubValueModel> {
        val table = lookupDao.getDataFromDataListTable(option.key).orEmpty()
        val (parents, children) = table.partition { it.ref_id.isNullOrBlank() }
        return parents.flatMap { parent ->
            val under = children.filter { it.ref_id == parent.id }.map {
                ContactFilterSubValueModel(it.value.orEmpty(), it.display_value.orEmpty(), option.hasChosen(it.value),
                    subListParentKey = parent.value)
            }
            listOf(ContactFilterSubValueModel(parent.value.orEmpty(), parent.display_value.orEmpty(),
                option.hasChosen(parent.value) || (under.isNotEmpty() && under.all { it.selected }),
                contentType = "PARENTOPTION")) + under
        }
    }
}
