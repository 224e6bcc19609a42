/*
 * Acts as a Dagger Factory for MoreMatchViewModel, built in two steps. First, five providers are
 * resolved and newInstance passes the values to the constructor. Then trueViewTracking is set on
 * the new object through ItsAMatchPresenterInjector. Because of this order, the constructor runs
 * before trueViewTracking is assigned, and a ViewModel made by newInstance alone has no tracking
 * until the injector is called.
 */
package app.inject.itsamatch;

import journeycompat.EventCompat;

import app.chat.block.PaginationState;
import app.chat.block.ProfileViewModelContract;

import tabstatus.ProfileListTabStatusUseCase;

import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItsAMatchPresenterFactory implements Factory<MoreMatchViewModel> {
  private final Provider<ProfileViewModelContract> profileViewModelContractProvider;

  private final Provider<PaginationState> paginationStateProvider;

  private final Provider<ProfileListTabStatusUseCase> profileListTabStatusUseCaseProvider;

  /**
   * This provider supplies an RvGatedIconsFilter, which newInstance takes as the parameter named
   * rvGatingCarouselBannerHelper.
   */
  private final Provider<RvGatedIconsFilter> rvGatedIconsFilterProvider;

  private final Provider<EventCompat> eventCompatProvider;

  private final Provider<TrueViewTracking> trueViewTrackingProvider;

  public ItsAMatchPresenterFactory(
      Provider<ProfileViewModelContract> profileViewModelContractProvider,
      Provider<PaginationState> paginationStateProvider,
      Provider<ProfileListTabStatusUseCase> profileListTabStatusUseCaseProvider,
      Provider<RvGatedIconsFilter> rvGatedIconsFilterProvider,
      Provider<EventCompat> eventCompatProvider,
      Provider<TrueViewTracking> trueViewTrackingProvider) {
    this.profileViewModelContractProvider = profileViewModelContractProvider;
    this.paginationStateProvider = paginationStateProvider;
    this.profileListTabStatusUseCaseProvider = profileListTabStatusUseCaseProvider;
    this.rvGatedIconsFilterProvider = rvGatedIconsFilterProvider;
    this.eventCompatProvider = eventCompatProvider;
    this.trueViewTrackingProvider = trueViewTrackingProvider;
  }

  @Override
  public MoreMatchViewModel get() {
    // Each call asks all five providers again and builds a new ViewModel; the trueViewTracking
    // provider is not asked until construction has finished.
    MoreMatchViewModel instance = newInstance(profileViewModelContractProvider.get(), paginationStateProvider.get(), profileListTabStatusUseCaseProvider.get(), rvGatedIconsFilterProvider.get(), eventCompatProvider.get());
    // This field assignment is the only place where trueViewTracking is set, so code in the
    // MoreMatchViewModel constructor cannot rely on it.
    ItsAMatchPresenterInjector.injectTrueViewTracking(instance, trueViewTrackingProvider.get());
    return instance;
  }

  public static ItsAMatchPresenterFactory create(
      Provider<ProfileViewModelContract> profileViewModelContractProvider,
      Provider<PaginationState> paginationStateProvider,
      Provider<ProfileListTabStatusUseCase> profileListTabStatusUseCaseProvider,
      Provider<RvGatedIconsFilter> rvGatedIconsFilterProvider,
      Provider<EventCompat> eventCompatProvider,
      Provider<TrueViewTracking> trueViewTrackingProvider) {
    return new ItsAMatchPresenterFactory(profileViewModelContractProvider, paginationStateProvider, profileListTabStatusUseCaseProvider, rvGatedIconsFilterProvider, eventCompatProvider, trueViewTrackingProvider);
  }

  /**
   * This method fills only the constructor arguments. A caller that uses it directly must also
   * call ItsAMatchPresenterInjector.injectTrueViewTracking to get the same object that get()
   * returns.
   */
  public static MoreMatchViewModel newInstance(ProfileViewModelContract profileDetailRepo,
      PaginationState paginationState, ProfileListTabStatusUseCase profileListTabStatusUseCase,
      RvGatedIconsFilter rvGatingCarouselBannerHelper, EventCompat eventCompat) {
    return new MoreMatchViewModel(profileDetailRepo, paginationState, profileListTabStatusUseCase, rvGatingCarouselBannerHelper, eventCompat);
  }
}
