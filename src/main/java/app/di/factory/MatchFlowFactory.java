/*
 * Supplies RensaToSelectionsViewModel instances to Dagger from five providers kept in final
 * fields. create and the constructor only store the providers, and nothing is resolved until
 * get(). get() reads each provider once and hands the values to newInstance, the one place that
 * calls the view model constructor.
 */
package app.di.factory;

import app.rensato.contact.ContactFilterDataSource;
import app.rensato.contact.PpaSuggestionsRepository;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import repository.MatchRepository;
import repository.ProfileRepository;

import javax.inject.Provider;

/**
 * Each get() returns a new RensaToSelectionsViewModel built from the five sources held at
 * construction.
 */
public final class MatchFlowFactory implements Factory<RensaToSelectionsViewModel> {
    private final Provider<PpaSuggestionsRepository> mainProvider;
    private final Provider<ContactFilterDataSource> secondaryProvider;
    private final Provider<MatchRepository> matchProvider;
    private final Provider<ProfileRepository> profileProvider;
    private final Provider<ExperimentBucket> bucketProvider;

    /**
     * Each provider has a distinct type, so a mix-up in argument order fails to compile rather
     * than wiring the wrong source into a field.
     */
    public MatchFlowFactory(
        Provider<PpaSuggestionsRepository> provider,
        Provider<ContactFilterDataSource> provider2,
        Provider<MatchRepository> provider3,
        Provider<ProfileRepository> provider4,
        Provider<ExperimentBucket> provider5) {
        this.mainProvider = provider;
        this.secondaryProvider = provider2;
        this.matchProvider = provider3;
        this.profileProvider = provider4;
        this.bucketProvider = provider5;
    }

    public static MatchFlowFactory create(
        Provider<PpaSuggestionsRepository> provider,
        Provider<ContactFilterDataSource> provider2,
        Provider<MatchRepository> provider3,
        Provider<ProfileRepository> provider4,
        Provider<ExperimentBucket> provider5) {
        return new MatchFlowFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Being static and provider-free, this lets callers that already hold the five dependencies
     * build the view model without a factory instance. Arguments reach the constructor unchanged,
     * nulls included.
     */
    public static RensaToSelectionsViewModel newInstance(
        PpaSuggestionsRepository ppaSuggestionsRepository,
        ContactFilterDataSource contactFilterDataSource,
        MatchRepository matchRepository,
        ProfileRepository profileRepository,
        ExperimentBucket experimentBucket) {
        return new RensaToSelectionsViewModel(
            ppaSuggestionsRepository,
            contactFilterDataSource,
            matchRepository,
            profileRepository,
            experimentBucket);
    }

    @Override
    public RensaToSelectionsViewModel get() {
        // Java evaluates these arguments left to right, so mainProvider is queried first and
        // bucketProvider last. Whether the five objects are new or shared between view models
        // depends on the providers, not on this factory.
        return newInstance(
            this.mainProvider.get(),
            this.secondaryProvider.get(),
            this.matchProvider.get(),
            this.profileProvider.get(),
            this.bucketProvider.get());
    }
}
