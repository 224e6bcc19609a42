package presenter

import app.lookup.PreferenceLookup
import range.RangeData
import rensato.IncomeMapper

/** What PresenterFactory builds: the income mapper, the preference lookup and the range client. */
class Presenter(val gateway: IncomeMapper, val cache: PreferenceLookup, val client: RangeData)
