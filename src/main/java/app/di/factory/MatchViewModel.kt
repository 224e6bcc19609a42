package app.di.factory

import app.rensato.contact.ContactFilterDataSource
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import repository.MatchRepository

/** What MatchFactory builds: the preference data source, the match repository and a bucket. */
class MatchViewModel(
    val contactFilterDataSource: ContactFilterDataSource,
    val matchRepository: MatchRepository,
    val experimentBucket: ExperimentBucket
)
