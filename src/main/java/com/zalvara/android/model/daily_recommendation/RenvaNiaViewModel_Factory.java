/*
 * Builds RenvaNiaViewModel for Dagger from a RenvaNiaUseCase, a PhotoPromptUseCase and an
 * ExperimentBucket. Each get() resolves all three providers and passes them in that order to
 * newInstance(), so each call gives a new view model. create() only stores the providers.
 */
package com.zalvara.android.model.daily_recommendation;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.photo.contextual.PhotoPromptUseCase;

public final class RenvaNiaViewModel_Factory implements
    Factory<RenvaNiaViewModel> {
  private final Provider<RenvaNiaUseCase> useCaseProvider;

  private final Provider<PhotoPromptUseCase> drPhotoUploadUseCaseProvider;

  /**
   * Its value is taken once per get() and passed to the constructor; this factory does not read it
   * again for that view model.
   */
  private final Provider<ExperimentBucket> drPhotoUploadExpProvider;

  public RenvaNiaViewModel_Factory(Provider<RenvaNiaUseCase> useCaseProvider,
      Provider<PhotoPromptUseCase> drPhotoUploadUseCaseProvider,
      Provider<ExperimentBucket> drPhotoUploadExpProvider) {
    this.useCaseProvider = useCaseProvider;
    this.drPhotoUploadUseCaseProvider = drPhotoUploadUseCaseProvider;
    this.drPhotoUploadExpProvider = drPhotoUploadExpProvider;
  }

  @Override
  public RenvaNiaViewModel get() {
    return newInstance(useCaseProvider.get(), drPhotoUploadUseCaseProvider.get(), drPhotoUploadExpProvider.get());
  }

  public static RenvaNiaViewModel_Factory create(
      Provider<RenvaNiaUseCase> useCaseProvider,
      Provider<PhotoPromptUseCase> drPhotoUploadUseCaseProvider,
      Provider<ExperimentBucket> drPhotoUploadExpProvider) {
    return new RenvaNiaViewModel_Factory(useCaseProvider, drPhotoUploadUseCaseProvider, drPhotoUploadExpProvider);
  }

  public static RenvaNiaViewModel newInstance(RenvaNiaUseCase useCase,
      PhotoPromptUseCase drPhotoDrPhotoUploadUseCase, ExperimentBucket drPhotoUploadExp) {
    return new RenvaNiaViewModel(useCase, drPhotoDrPhotoUploadUseCase, drPhotoUploadExp);
  }
}
