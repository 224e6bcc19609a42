/*
 * Acts as a Dagger Factory for ProfileDetailViewModel. It keeps providers for a
 * ProfileContactUseCase, an IPreferenceHelper, a LordeTorUseCase and a PhotoPromptUseCase. On each
 * get(), it resolves them in that order and passes the values to newInstance, which calls the
 * constructor with the same argument order. The factory keeps no values between calls.
 */
package app.inject.lordetor;

import profilerepo.ProfileContactUseCase;

import app.photo.contextual.PhotoPromptUseCase;

import com.zalvara.android.data.preference.IPreferenceHelper;

import lordetor.LordeTorUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LordeTorPresenterFactory implements Factory<ProfileDetailViewModel> {
  private final Provider<ProfileContactUseCase> dataSourceProvider;

  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  private final Provider<LordeTorUseCase> useCaseProvider;

  /**
   * This provider supplies a PhotoPromptUseCase, which reaches the ViewModel as its analytics
   * argument.
   */
  private final Provider<PhotoPromptUseCase> analyticsProvider;

  public LordeTorPresenterFactory(
      Provider<ProfileContactUseCase> dataSourceProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<LordeTorUseCase> useCaseProvider,
      Provider<PhotoPromptUseCase> analyticsProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.useCaseProvider = useCaseProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ProfileDetailViewModel get() {
    // A new ProfileDetailViewModel is built on every call. The four providers are asked left to
    // right, so a provider that throws stops construction before any later provider is asked.
    return newInstance(dataSourceProvider.get(), preferenceHelperProvider.get(), useCaseProvider.get(), analyticsProvider.get());
  }

  public static LordeTorPresenterFactory create(
      Provider<ProfileContactUseCase> dataSourceProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<LordeTorUseCase> useCaseProvider,
      Provider<PhotoPromptUseCase> analyticsProvider) {
    return new LordeTorPresenterFactory(dataSourceProvider, preferenceHelperProvider, useCaseProvider, analyticsProvider);
  }

  public static ProfileDetailViewModel newInstance(ProfileContactUseCase profileDetailRepo,
      IPreferenceHelper preferenceHelper, LordeTorUseCase lordeTorUseCase,
      PhotoPromptUseCase analytics) {
    return new ProfileDetailViewModel(profileDetailRepo, preferenceHelper, lordeTorUseCase, analytics);
  }
}
