/*
 * Acts as a Dagger Factory for PhoneBookViewModel. It keeps providers for a PhoneBookSource, an
 * IProfileOption.UseCase and a PaginationState. get() resolves the three providers in that order
 * and passes the values to newInstance, which calls the constructor. Each get() builds a new
 * ViewModel, and the factory holds no state beyond its providers.
 */
package app.inject.phonebook;

import app.chat.block.PaginationState;

import com.zalvara.android.model.profile.menu.IProfileOption;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileOptionPresenterFactory implements Factory<PhoneBookViewModel> {
  /**
   * This provider supplies the PhoneBookSource that PhoneBookViewModel receives as
   * presenterSource.
   */
  private final Provider<PhoneBookSource> presenterSourceProvider;

  private final Provider<IProfileOption.UseCase> useCaseProvider;

  private final Provider<PaginationState> paginationStateProvider;

  public ProfileOptionPresenterFactory(Provider<PhoneBookSource> presenterSourceProvider,
      Provider<IProfileOption.UseCase> useCaseProvider,
      Provider<PaginationState> paginationStateProvider) {
    this.presenterSourceProvider = presenterSourceProvider;
    this.useCaseProvider = useCaseProvider;
    this.paginationStateProvider = paginationStateProvider;
  }

  @Override
  public PhoneBookViewModel get() {
    // All three providers are asked again on each call, so sharing a PaginationState between
    // ViewModels depends on the provider's scope.
    return newInstance(presenterSourceProvider.get(), useCaseProvider.get(), paginationStateProvider.get());
  }

  public static ProfileOptionPresenterFactory create(
      Provider<PhoneBookSource> presenterSourceProvider,
      Provider<IProfileOption.UseCase> useCaseProvider,
      Provider<PaginationState> paginationStateProvider) {
    return new ProfileOptionPresenterFactory(presenterSourceProvider, useCaseProvider, paginationStateProvider);
  }

  public static PhoneBookViewModel newInstance(PhoneBookSource presenterSource,
      IProfileOption.UseCase useCase, PaginationState paginationState) {
    return new PhoneBookViewModel(presenterSource, useCase, paginationState);
  }
}
