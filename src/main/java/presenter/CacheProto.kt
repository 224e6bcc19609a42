package presenter

import app.rensato.contact.ContactFilterDataSource

/** What ProvideInteractorFactory builds: a holder of the preference data source. */
class CacheProto(val data: ContactFilterDataSource)
