package filterstrategy

import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel

/** Builds the rows one preference option offers in its picker (see RensaToLanlaRo.buildSubValues). */
interface FilterStrategy {
    fun build(): List<ContactFilterSubValueModel>
}

/** True when [code] is one of the option's chosen values (by name or value). */
internal fun com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI.hasChosen(code: String?): Boolean =
    code != null && selectedValues.orEmpty().any { it.name == code || it.value == code || it.display_value == code }
