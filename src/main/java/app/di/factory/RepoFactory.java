/*
 * Dagger factory for PartnerPreferencesViewModel whose only input is a PpaSuggestionsRepository
 * provider. get() resolves the provider and passes the result through newInstance, building a new
 * view model on each call, while the factory itself holds nothing else.
 */
package app.di.factory;

import app.rensato.contact.PpaSuggestionsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepoFactory implements Factory<PartnerPreferencesViewModel> {
    private final Provider<PpaSuggestionsRepository> provider;

    public RepoFactory(Provider<PpaSuggestionsRepository> provider) {
        this.provider = provider;
    }

    public static RepoFactory create(Provider<PpaSuggestionsRepository> provider) {
        return new RepoFactory(provider);
    }

    public static PartnerPreferencesViewModel newInstance(PpaSuggestionsRepository ppaSuggestionsRepository) {
        return new PartnerPreferencesViewModel(ppaSuggestionsRepository);
    }

    @Override
    public PartnerPreferencesViewModel get() {
        return newInstance(this.provider.get());
    }
}
