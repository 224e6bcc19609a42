package app.di.factory;

import app.rensato.contact.PpaSuggestionsRepository;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Creates a new PartnerPreferencesViewModel on every get() from the suggestions repository.
 */
public final class RepoFactory implements Factory<PartnerPreferencesViewModel> {
    private final a_2<PpaSuggestionsRepository> provider;

    public RepoFactory(a_2<PpaSuggestionsRepository> provider) {
        this.provider = provider;
    }

    public static RepoFactory create(a_2<PpaSuggestionsRepository> provider) {
        return new RepoFactory(provider);
    }

    /**
     * Static so the view model can be built directly from an existing repository.
     */
    public static PartnerPreferencesViewModel newInstance(PpaSuggestionsRepository ppaSuggestionsRepository) {
        return new PartnerPreferencesViewModel(ppaSuggestionsRepository);
    }

    @Override
    public PartnerPreferencesViewModel get() {
        return newInstance(this.provider.get());
    }
}
