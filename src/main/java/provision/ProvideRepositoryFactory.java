/*
 * Dagger factory that binds DraftRepository to the value the ProvisionModule's provideRepository
 * returns for a ViewContactRepositoryImpl obtained from the provider.
 */
package provision;

import app.contact.DraftRepository;
import app.contact.ViewContactRepositoryImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRepositoryFactory implements Factory<DraftRepository> {
  /**
   * The module and provider are fixed at construction; get() reuses the same module but asks the
   * provider anew each time.
   */
  private final ProvisionModule repositoryModule;
  private final Provider<ViewContactRepositoryImpl> repositoryProvider;

  public ProvideRepositoryFactory(ProvisionModule repositoryModule, Provider<ViewContactRepositoryImpl> repositoryProvider) {
    this.repositoryModule = repositoryModule;
    this.repositoryProvider = repositoryProvider;
  }

  public static ProvideRepositoryFactory create(ProvisionModule repositoryModule, Provider<ViewContactRepositoryImpl> repositoryProvider) {
    return new ProvideRepositoryFactory(repositoryModule, repositoryProvider);
  }

  /**
   * A null from provideRepository becomes a NullPointerException through checkNotNullFromProvides.
   */
  public static DraftRepository provideRepository(ProvisionModule instance, ViewContactRepositoryImpl repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(repository));
  }

  @Override
  public DraftRepository get() {
    return provideRepository(repositoryModule, repositoryProvider.get());
  }
}
