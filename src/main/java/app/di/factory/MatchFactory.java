package app.di.factory;

import app.rensato.contact.ContactFilterDataSource;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import repository.MatchRepository;

import tz.a_2;

/**
 * Each get() creates a new MatchViewModel; its three sources are read again on each call.
 */
public final class MatchFactory implements Factory<MatchViewModel> {
    private final a_2<ContactFilterDataSource> dataProvider;
    private final a_2<MatchRepository> matchProvider;
    private final a_2<ExperimentBucket> bucketProvider;

    /**
     * The argument order decides the field: data source, then match repository, then bucket.
     */
    public MatchFactory(a_2<ContactFilterDataSource> provider, a_2<MatchRepository> provider2, a_2<ExperimentBucket> provider3) {
        this.dataProvider = provider;
        this.matchProvider = provider2;
        this.bucketProvider = provider3;
    }

    public static MatchFactory create(a_2<ContactFilterDataSource> provider, a_2<MatchRepository> provider2, a_2<ExperimentBucket> provider3) {
        return new MatchFactory(provider, provider2, provider3);
    }

    public static MatchViewModel newInstance(ContactFilterDataSource contactFilterDataSource, MatchRepository matchRepository, ExperimentBucket experimentBucket) {
        return new MatchViewModel(contactFilterDataSource, matchRepository, experimentBucket);
    }

    @Override
    public MatchViewModel get() {
        return newInstance(this.dataProvider.get(), this.matchProvider.get(), this.bucketProvider.get());
    }
}
