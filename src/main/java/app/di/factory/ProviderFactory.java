package app.di.factory;

import app.rensato.contact.ContactFilterUpdater;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Builds a new DefaultRensaToViewModel on every get() call, with the updater fetched at that
 * moment.
 */
public final class ProviderFactory implements Factory<DefaultRensaToViewModel> {
    private final a_2<ContactFilterUpdater> provider;

    public ProviderFactory(a_2<ContactFilterUpdater> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(a_2<ContactFilterUpdater> provider) {
        return new ProviderFactory(provider);
    }

    /**
     * Static so callers that already hold an updater can build the view model without a factory.
     */
    public static DefaultRensaToViewModel newInstance(ContactFilterUpdater contactFilterUpdater) {
        return new DefaultRensaToViewModel(contactFilterUpdater);
    }

    @Override
    public DefaultRensaToViewModel get() {
        return newInstance(provider.get());
    }
}
