package app.di.factory;

import app.rensato.contact.ContactFilterDataSource;
import app.rensato.contact.PpaSuggestionsRepository;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import repository.MatchRepository;
import repository.ProfileRepository;

import tz.a_2;

/**
 * Each get() returns a new RensaToSelectionsViewModel built from the five sources held at
 * construction.
 */
public final class MatchFlowFactory implements Factory<RensaToSelectionsViewModel> {
    private final a_2<PpaSuggestionsRepository> mainProvider;
    private final a_2<ContactFilterDataSource> secondaryProvider;
    private final a_2<MatchRepository> matchProvider;
    private final a_2<ProfileRepository> profileProvider;
    private final a_2<ExperimentBucket> bucketProvider;

    /**
     * The argument position decides the field, so provider through provider5 must come in this
     * order; the field names do not match the types.
     */
    public MatchFlowFactory(
        a_2<PpaSuggestionsRepository> provider,
        a_2<ContactFilterDataSource> provider2,
        a_2<MatchRepository> provider3,
        a_2<ProfileRepository> provider4,
        a_2<ExperimentBucket> provider5) {
        this.mainProvider = provider;
        this.secondaryProvider = provider2;
        this.matchProvider = provider3;
        this.profileProvider = provider4;
        this.bucketProvider = provider5;
    }

    public static MatchFlowFactory create(
        a_2<PpaSuggestionsRepository> provider,
        a_2<ContactFilterDataSource> provider2,
        a_2<MatchRepository> provider3,
        a_2<ProfileRepository> provider4,
        a_2<ExperimentBucket> provider5) {
        return new MatchFlowFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Parameters follow the view model constructor's order; a reorder here must match there.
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
        // The sources are read in declaration order on every call, so nothing is cached between
        // calls.
        return newInstance(
            this.mainProvider.get(),
            this.secondaryProvider.get(),
            this.matchProvider.get(),
            this.profileProvider.get(),
            this.bucketProvider.get());
    }
}
