/*
 * Dagger factory that builds an InboxListRepository from a title provider, a results mapper and a
 * filter use case. Each get asks all three providers and builds a new repository, caching nothing;
 * newInstance builds one from values the caller already has.
 */
package app.inbox;

import com.zalvara.android.ui.inbox.received.InboxRefineTitleProvider;

import dagger.internal.Factory;
import usecase.FilterInInboxUseCase;
import inboxfilters.InboxResultsMapper;
import javax.inject.Provider;

public final class InboxRefineTitleFactory implements Factory<InboxListRepository> {
    private final Provider<FilterInInboxUseCase> filterUseCaseProvider;
    private final Provider<InboxResultsMapper> resultsMapperProvider;
    private final Provider<InboxRefineTitleProvider> titleProvider;

    /**
     * Arguments arrive as title provider, mapper, then use case, the same order in which get
     * passes them on. The fields are declared in a different order, which does not matter.
     */
    public InboxRefineTitleFactory(Provider<InboxRefineTitleProvider> provider, Provider<InboxResultsMapper> provider2, Provider<FilterInInboxUseCase> provider3) {
        this.titleProvider = provider;
        this.resultsMapperProvider = provider2;
        this.filterUseCaseProvider = provider3;
    }

    public static InboxRefineTitleFactory create(Provider<InboxRefineTitleProvider> provider, Provider<InboxResultsMapper> provider2, Provider<FilterInInboxUseCase> provider3) {
        return new InboxRefineTitleFactory(provider, provider2, provider3);
    }

    public static InboxListRepository newInstance(InboxRefineTitleProvider inboxRefineTitleProvider, InboxResultsMapper inboxResultsMapper, FilterInInboxUseCase filterInInboxUseCase) {
        return new InboxListRepository(inboxRefineTitleProvider, inboxResultsMapper, filterInInboxUseCase);
    }

    @Override
    public InboxListRepository get() {
        return newInstance(this.titleProvider.get(), this.resultsMapperProvider.get(), this.filterUseCaseProvider.get());
    }
}
