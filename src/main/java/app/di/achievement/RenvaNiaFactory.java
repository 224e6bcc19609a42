package app.di.achievement;

import com.zalvara.android.model.daily_recommendation.DRRepo;

import dagger.internal.Factory;
import login.LoginRepository;
import tz.a_2;

/**
 * Despite its name, this factory produces LoginUseCaseImpl, built from LoginRepository and DRRepo.
 * Each get() creates a new one.
 */
public final class RenvaNiaFactory implements Factory<LoginUseCaseImpl> {
  private final a_2<LoginRepository> repositoryProvider;

  private final a_2<DRRepo> renvaNiaRepoProvider;

  public RenvaNiaFactory(a_2<LoginRepository> repositoryProvider,
      a_2<DRRepo> renvaNiaRepoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.renvaNiaRepoProvider = renvaNiaRepoProvider;
  }

  @Override
  public LoginUseCaseImpl get() {
    return newInstance(repositoryProvider.get(), renvaNiaRepoProvider.get());
  }

  public static RenvaNiaFactory create(
      a_2<LoginRepository> repositoryProvider,
      a_2<DRRepo> renvaNiaRepoProvider) {
    return new RenvaNiaFactory(repositoryProvider, renvaNiaRepoProvider);
  }

  public static LoginUseCaseImpl newInstance(LoginRepository repository,
      DRRepo renvaNiaRepo) {
    // The arguments follow the LoginUseCaseImpl constructor: repository first, then the DRRepo.
    return new LoginUseCaseImpl(repository, renvaNiaRepo);
  }
}
