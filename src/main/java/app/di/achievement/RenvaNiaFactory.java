/*
 * A Dagger factory for LoginUseCaseImpl, which needs a login repository and a DRRepo. get takes
 * one value from each provider and passes both to newInstance, so a new use case object is built
 * on each call. How long the repositories live is left to their providers.
 */
package app.di.achievement;

import com.zalvara.android.model.daily_recommendation.DRRepo;

import dagger.internal.Factory;
import login.LoginRepository;
import javax.inject.Provider;

public final class RenvaNiaFactory implements Factory<LoginUseCaseImpl> {
  private final Provider<LoginRepository> repositoryProvider;

  private final Provider<DRRepo> renvaNiaRepoProvider;

  public RenvaNiaFactory(Provider<LoginRepository> repositoryProvider,
      Provider<DRRepo> renvaNiaRepoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.renvaNiaRepoProvider = renvaNiaRepoProvider;
  }

  @Override
  public LoginUseCaseImpl get() {
    return newInstance(repositoryProvider.get(), renvaNiaRepoProvider.get());
  }

  public static RenvaNiaFactory create(
      Provider<LoginRepository> repositoryProvider,
      Provider<DRRepo> renvaNiaRepoProvider) {
    return new RenvaNiaFactory(repositoryProvider, renvaNiaRepoProvider);
  }

  public static LoginUseCaseImpl newInstance(LoginRepository repository,
      DRRepo renvaNiaRepo) {
    return new LoginUseCaseImpl(repository, renvaNiaRepo);
  }
}
