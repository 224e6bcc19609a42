/*
 * Dagger factory for MatchViewModel. The three providers are stored at construction and read only
 * when get() runs, so each get() pulls current values from them and builds a new view model.
 * newInstance lets a caller build one from dependencies it already holds, without any provider.
 */
package app.di.factory;

import app.rensato.contact.ContactFilterDataSource;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import repository.MatchRepository;

import javax.inject.Provider;

public final class MatchFactory implements Factory<MatchViewModel> {
    private final Provider<ContactFilterDataSource> dataProvider;
    private final Provider<MatchRepository> matchProvider;
    private final Provider<ExperimentBucket> bucketProvider;

    public MatchFactory(Provider<ContactFilterDataSource> dataProvider, Provider<MatchRepository> matchProvider, Provider<ExperimentBucket> bucketProvider) {
        this.dataProvider = dataProvider;
        this.matchProvider = matchProvider;
        this.bucketProvider = bucketProvider;
    }

    public static MatchFactory create(Provider<ContactFilterDataSource> dataProvider, Provider<MatchRepository> matchProvider, Provider<ExperimentBucket> bucketProvider) {
        return new MatchFactory(dataProvider, matchProvider, bucketProvider);
    }

    public static MatchViewModel newInstance(ContactFilterDataSource contactFilterDataSource, MatchRepository matchRepository, ExperimentBucket experimentBucket) {
        return new MatchViewModel(contactFilterDataSource, matchRepository, experimentBucket);
    }

    @Override
    public MatchViewModel get() {
        // Arguments are fetched left to right: data source, then repository, then bucket, matching
        // MatchViewModel's constructor order. A provider that throws stops the call before the
        // view model exists.
        return newInstance(this.dataProvider.get(), this.matchProvider.get(), this.bucketProvider.get());
    }
}
