/*
 * Builds ViewContactUseCase objects for Dagger from a repository, an ExperimentBucket and a
 * preference helper, each supplied by a javax.inject Provider. get() resolves the three providers
 * in order and passes them to newInstance, which calls the constructor, so each get() returns a
 * fresh use case.
 */
package com.zalvara.android.model.view_contact;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import viewcontact.ViewContactRepo;

import javax.inject.Provider;

public final class ViewContactUseCase_Factory implements Factory<ViewContactUseCase> {
  private final Provider<ViewContactRepo> repoProvider;

  /**
   * This is the only ExperimentBucket input here, so, unlike ProfileOptionsUseCase_Factory, no
   * same-type argument can be swapped unnoticed.
   */
  private final Provider<ExperimentBucket> whatsappExperimentProvider;

  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  public ViewContactUseCase_Factory(Provider<ViewContactRepo> repoProvider,
      Provider<ExperimentBucket> whatsappExperimentProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    this.repoProvider = repoProvider;
    this.whatsappExperimentProvider = whatsappExperimentProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public ViewContactUseCase get() {
    return newInstance(repoProvider.get(), whatsappExperimentProvider.get(), preferenceHelperProvider.get());
  }

  public static ViewContactUseCase_Factory create(Provider<ViewContactRepo> repoProvider,
      Provider<ExperimentBucket> whatsappExperimentProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    return new ViewContactUseCase_Factory(repoProvider, whatsappExperimentProvider, preferenceHelperProvider);
  }

  /**
   * Usable without providers. get() also ends here, so both routes build the use case the same
   * way.
   */
  public static ViewContactUseCase newInstance(ViewContactRepo repo,
      ExperimentBucket whatsappExperiment, IPreferenceHelper preferenceHelper) {
    return new ViewContactUseCase(repo, whatsappExperiment, preferenceHelper);
  }
}
