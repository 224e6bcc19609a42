package app.inbox;

import com.zalvara.android.ui.inbox.received.InboxRefineTitleProvider;

import dagger.internal.Factory;
import inboxfilter.FilterInInboxUseCase;
import inboxfilter.InboxResultsMapper;
import tz.a_2;

/**
 * Each get() builds a new InboxListRepository. Arguments are passed in constructor order: title
 * provider, then results mapper, then filter use case.
 */
public final class InboxRefineTitleFactory implements Factory<InboxListRepository> {
    private final a_2<FilterInInboxUseCase> filterUseCaseProvider;
    private final a_2<InboxResultsMapper> resultsMapperProvider;
    private final a_2<InboxRefineTitleProvider> titleProvider;

    public InboxRefineTitleFactory(a_2<InboxRefineTitleProvider> provider, a_2<InboxResultsMapper> provider2, a_2<FilterInInboxUseCase> provider3) {
        this.titleProvider = provider;
        this.resultsMapperProvider = provider2;
        this.filterUseCaseProvider = provider3;
    }

    public static InboxRefineTitleFactory create(a_2<InboxRefineTitleProvider> provider, a_2<InboxResultsMapper> provider2, a_2<FilterInInboxUseCase> provider3) {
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
