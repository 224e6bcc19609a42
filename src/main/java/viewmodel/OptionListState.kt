package viewmodel

import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel

/** A spinner's list on the income screen. */
sealed class OptionListState {
    data class Loaded(val rows: List<ContactFilterSubValueModel>) : OptionListState() {
        fun items() = rows
    }
}
