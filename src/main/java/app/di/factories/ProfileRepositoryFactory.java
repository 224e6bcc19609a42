/*
 * Dagger factory that produces CurrencySelectionStrategy instances from a ContactFilterDataSource
 * and an IncomeMapper. create() stores both providers. Each get() resolves them, the contact
 * filter source first, and passes them to newInstance(), which calls the constructor, so every
 * call yields a new strategy.
 */
package app.di.factories;

import app.rensato.contact.ContactFilterDataSource;

import rensato.IncomeMapper;

import javax.inject.Provider;

public final class ProfileRepositoryFactory implements dagger.internal.Factory<CurrencySelectionStrategy> {
  private final Provider<ContactFilterDataSource> contactFilterDataSourceProvider;

  private final Provider<IncomeMapper> incomeMapperProvider;

  public ProfileRepositoryFactory(
      Provider<ContactFilterDataSource> contactFilterDataSourceProvider, Provider<IncomeMapper> incomeMapperProvider) {
      this.contactFilterDataSourceProvider = contactFilterDataSourceProvider;
    this.incomeMapperProvider = incomeMapperProvider;
  }

  @Override
  public CurrencySelectionStrategy get() {
    return newInstance(contactFilterDataSourceProvider.get(), incomeMapperProvider.get());
  }

  public static ProfileRepositoryFactory create(
      Provider<ContactFilterDataSource> contactFilterDataSourceProvider, Provider<IncomeMapper> incomeMapperProvider) {
    return new ProfileRepositoryFactory(contactFilterDataSourceProvider, incomeMapperProvider);
  }

  /**
   * Static path to the same constructor that get() uses. The argument order, data source then
   * mapper, matches the CurrencySelectionStrategy constructor.
   */
  public static CurrencySelectionStrategy newInstance(ContactFilterDataSource contactFilterDataSource, IncomeMapper incomeMapper) {
    return new CurrencySelectionStrategy(contactFilterDataSource, incomeMapper);
  }
}
