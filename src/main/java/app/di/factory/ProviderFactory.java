/*
 * Holds one ContactFilterUpdater provider and turns it into DefaultRensaToViewModel instances.
 * create is a static alias for the constructor, and newInstance wraps the view model constructor.
 */
package app.di.factory;

import app.rensato.contact.ContactFilterUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new DefaultRensaToViewModel on every get() call, with the updater fetched at that
 * moment.
 */
public final class ProviderFactory implements Factory<DefaultRensaToViewModel> {
    private final Provider<ContactFilterUpdater> provider;

    public ProviderFactory(Provider<ContactFilterUpdater> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(Provider<ContactFilterUpdater> provider) {
        return new ProviderFactory(provider);
    }

    public static DefaultRensaToViewModel newInstance(ContactFilterUpdater contactFilterUpdater) {
        return new DefaultRensaToViewModel(contactFilterUpdater);
    }

    @Override
    public DefaultRensaToViewModel get() {
        // Nothing is cached: the updater is looked up again on each call, so a provider that
        // returns new objects gives every view model its own updater.
        return newInstance(provider.get());
    }
}
