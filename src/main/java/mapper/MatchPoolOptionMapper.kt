package mapper

import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/** The income option's label: its currency and span, or "Open to all" while no range is asked for. */
object MatchPoolOptionMapper {
    fun mapSelection(option: RensaToOptionUI): String {
        val income = option.income
        if (!option.flags.showIncome || income == null) return "Open to all"
        return "${income.currency} ${income.incomeMin} - ${income.incomeMax}".trim()
    }
}
