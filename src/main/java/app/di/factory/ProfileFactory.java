/*
 * Dagger factory for ProfileMatchViewModel that keeps a contact filter data source provider and an
 * income mapper provider. It resolves both on every get() and passes them to newInstance, so each
 * call yields a distinct view model.
 */
package app.di.factory;

import app.rensato.contact.ContactFilterDataSource;

import dagger.internal.Factory;

import rensato.IncomeMapper;

import javax.inject.Provider;

public final class ProfileFactory implements Factory<ProfileMatchViewModel> {
    private final Provider<ContactFilterDataSource> dataProvider;
    private final Provider<IncomeMapper> mapperProvider;

    public ProfileFactory(Provider<ContactFilterDataSource> dataProvider, Provider<IncomeMapper> mapperProvider) {
        this.dataProvider = dataProvider;
        this.mapperProvider = mapperProvider;
    }

    public static ProfileFactory create(Provider<ContactFilterDataSource> dataProvider, Provider<IncomeMapper> mapperProvider) {
        return new ProfileFactory(dataProvider, mapperProvider);
    }

    public static ProfileMatchViewModel newInstance(ContactFilterDataSource contactFilterDataSource, IncomeMapper incomeMapper) {
        return new ProfileMatchViewModel(contactFilterDataSource, incomeMapper);
    }

    @Override
    public ProfileMatchViewModel get() {
        // The data source is fetched before the mapper, matching the view model's constructor
        // order.
        return newInstance(this.dataProvider.get(), this.mapperProvider.get());
    }
}
