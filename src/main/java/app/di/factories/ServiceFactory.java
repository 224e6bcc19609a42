/*
 * Dagger factory producing IncomeMaxSelectionStrategy from a single ContactFilterDataSource
 * provider. Each get() resolves the provider and constructs a new strategy through newInstance(),
 * while create() only wraps the provider.
 */
package app.di.factories;

import app.rensato.contact.ContactFilterDataSource;

import javax.inject.Provider;

public final class ServiceFactory implements dagger.internal.Factory<IncomeMaxSelectionStrategy> {
  /**
   * Resolved afresh on every get(), so whether strategies share a data source depends on what this
   * provider returns.
   */
  private final Provider<ContactFilterDataSource> provider;

  public ServiceFactory(Provider<ContactFilterDataSource> provider) {
    this.provider = provider;
  }

  @Override
  public IncomeMaxSelectionStrategy get() {
    return newInstance(provider.get());
  }

  public static ServiceFactory create(Provider<ContactFilterDataSource> provider) {
    return new ServiceFactory(provider);
  }

  public static IncomeMaxSelectionStrategy newInstance(ContactFilterDataSource contactFilterDataSource) {
    return new IncomeMaxSelectionStrategy(contactFilterDataSource);
  }
}
