package app.di.factory

import app.rensato.contact.ContactFilterDataSource
import rensato.IncomeMapper

/** What ProfileFactory builds: the preference data source with the income mapper. */
class ProfileMatchViewModel(
    val contactFilterDataSource: ContactFilterDataSource,
    val incomeMapper: IncomeMapper
)
