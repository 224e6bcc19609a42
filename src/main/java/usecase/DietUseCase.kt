package usecase

import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import formatter.SelectionFormatter
import javax.inject.Inject

/** The diet option's label on the preference list: its diets, with eggetarian when it is included. */
class DietUseCase @Inject constructor() {

    data class Diet(val listingValue: String)

    fun resolve(option: RensaToOptionUI): Diet {
        val values = SelectionFormatter.formatSelectedValues(option.selectedValues)
        return Diet(if (option.flags.includeEggiterian) "$values, Eggetarian" else values)
    }
}
