/*
 * Supplies SearchViewModel instances for Dagger, each built around a SearchRepository taken from
 * the stored provider at get() time.
 */
package app.search.lookup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UseCaseFactory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> repositoryProvider;

  public UseCaseFactory(Provider<SearchRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // A new view model is created on every call; whether the repository is shared depends on the
    // provider's binding.
    return newInstance(repositoryProvider.get());
  }

  public static UseCaseFactory create(Provider<SearchRepository> repositoryProvider) {
    return new UseCaseFactory(repositoryProvider);
  }

  public static SearchViewModel newInstance(SearchRepository repository) {
    return new SearchViewModel(repository);
  }
}
