/*
 * Dagger factory that exposes a PhoneBookSource: get() fetches a PhoneBookRepository from its
 * provider and asks the ProvisionModule's provideDelegate to turn it into the source.
 */
package provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.inject.phonebook.PhoneBookRepository;
import app.inject.phonebook.PhoneBookSource;
import javax.inject.Provider;

public final class ProvideDelegateFactory implements Factory<PhoneBookSource> {
  /**
   * The module instance is fixed at construction and reused for every call.
   */
  private final ProvisionModule delegateModule;
  private final Provider<PhoneBookRepository> delegateProvider;

  public ProvideDelegateFactory(ProvisionModule delegateModule, Provider<PhoneBookRepository> delegateProvider) {
    this.delegateModule = delegateModule;
    this.delegateProvider = delegateProvider;
  }

  public static ProvideDelegateFactory create(ProvisionModule delegateModule, Provider<PhoneBookRepository> delegateProvider) {
    return new ProvideDelegateFactory(delegateModule, delegateProvider);
  }

  /**
   * checkNotNullFromProvides turns a null from the module into a NullPointerException at injection
   * time instead of injecting null.
   */
  public static PhoneBookSource provideDelegate(ProvisionModule instance, PhoneBookRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideDelegate(repository));
  }

  @Override
  public PhoneBookSource get() {
    return provideDelegate(delegateModule, delegateProvider.get());
  }
}
