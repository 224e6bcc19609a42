package app.di.factory;

import app.rensato.contact.ContactFilterDataSource;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import repository.MatchRepository;

import javax.inject.Provider;

/**
 * Each get() creates a new MatchViewModel; its three sources are read again on each call.
 */
public final class MatchFactory implements Factory<MatchViewModel> {
    private final Provider<ContactFilterDataSource> dataProvider;
    private final Provider<MatchRepository> matchProvider;
    private final Provider<ExperimentBucket> bucketProvider;

    /**
     * The argument order decides the field: data source, then match repository, then bucket.
     */
    public MatchFactory(Provider<ContactFilterDataSource> provider, Provider<MatchRepository> provider2, Provider<ExperimentBucket> provider3) {
        this.dataProvider = provider;
        this.matchProvider = provider2;
        this.bucketProvider = provider3;
    }

    public static MatchFactory create(Provider<ContactFilterDataSource> provider, Provider<MatchRepository> provider2, Provider<ExperimentBucket> provider3) {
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
