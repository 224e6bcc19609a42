package app.search.lookup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UseCaseFactory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> presenterProvider;

  public UseCaseFactory(Provider<SearchRepository> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Each call takes a repository from the provider and wraps it in a new SearchViewModel. Whether
   * the repository is shared depends on that provider.
   */
  @Override
  public SearchViewModel get() {
    return newInstance(presenterProvider.get());
  }

  public static UseCaseFactory create(Provider<SearchRepository> presenterProvider) {
    return new UseCaseFactory(presenterProvider);
  }

  public static SearchViewModel newInstance(SearchRepository presenter) {
    return new SearchViewModel(presenter);
  }
}
