/*
 * Dagger factory producing IncomeMinSelectionStrategy from one ContactFilterDataSource provider.
 * create() wraps the provider, and every get() resolves it and constructs a new strategy through
 * newInstance().
 */
package app.di.factories;

import app.rensato.contact.ContactFilterDataSource;

import javax.inject.Provider;

public final class SingleDependencyFactory implements dagger.internal.Factory<IncomeMinSelectionStrategy> {
  private final Provider<ContactFilterDataSource> provider;

  public SingleDependencyFactory(Provider<ContactFilterDataSource> provider) {
    this.provider = provider;
  }

  @Override
  public IncomeMinSelectionStrategy get() {
    return newInstance(provider.get());
  }

  public static SingleDependencyFactory create(Provider<ContactFilterDataSource> provider) {
    return new SingleDependencyFactory(provider);
  }

  /**
   * Builds the strategy directly from a data source without the provider; get() funnels through
   * here.
   */
  public static IncomeMinSelectionStrategy newInstance(ContactFilterDataSource contactFilterDataSource) {
    return new IncomeMinSelectionStrategy(contactFilterDataSource);
  }
}
