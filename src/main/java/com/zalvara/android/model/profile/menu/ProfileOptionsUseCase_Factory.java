/*
 * Builds ProfileOptionsUseCase objects for Dagger from eleven dependencies, each held as a
 * javax.inject Provider. The constructor, or the static create method, only stores the providers.
 * Each call to get() asks every provider for a value in constructor-parameter order and hands the
 * values to newInstance, which calls the ProfileOptionsUseCase constructor directly. Nothing is
 * cached here, so every get() yields a fresh use case. Whether its dependencies are shared depends
 * on the providers passed in.
 */
package com.zalvara.android.model.profile.menu;

import app.chat.block.ProfileViewModelContract;
import app.inbox.InboxDesignCase;
import app.tracking3.TrackerManager;

import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.model.relationship.RelationshipModel;
import com.zalvara.android.repo.counts.CountLocalProvider;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import foc.FocUseCase;

import javax.inject.Provider;

public final class ProfileOptionsUseCase_Factory implements Factory<ProfileOptionsUseCase> {
  /**
   * RelationshipModel_Factory in this document builds values of this provider's type, one fresh
   * RelationshipModel per call.
   */
  private final Provider<RelationshipModel> relationShipModelProvider;

  private final Provider<ProfileViewModelContract> detailRepoProvider;

  private final Provider<IProfileOption.Repo> profileOptionRepoProvider;

  private final Provider<PreferenceUtil> prefUtilProvider;

  private final Provider<TrackerManager> trackerProvider;

  /**
   * This provider and whatsappCtaExperimentProvider both supply an ExperimentBucket, so the type
   * checker cannot catch them being swapped. Their position in the constructor, create and
   * newInstance argument lists is the only thing keeping the profile-card bucket and the WhatsApp
   * CTA bucket apart.
   */
  private final Provider<ExperimentBucket> experimentProfileCardProvider;

  private final Provider<ExperimentBucket> whatsappCtaExperimentProvider;

  private final Provider<CountLocalProvider> countRepoProvider;

  private final Provider<OptionBasedProfileRemovalCondition> optionBasedProfileRemovalConditionProvider;

  private final Provider<FocUseCase> focUsecaseProvider;

  private final Provider<InboxDesignCase> inboxDesignCaseProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs. The
   * parameter order matches create and newInstance.
   */
  public ProfileOptionsUseCase_Factory(Provider<RelationshipModel> relationShipModelProvider,
      Provider<ProfileViewModelContract> detailRepoProvider,
      Provider<IProfileOption.Repo> profileOptionRepoProvider,
      Provider<PreferenceUtil> prefUtilProvider, Provider<TrackerManager> trackerProvider,
      Provider<ExperimentBucket> experimentProfileCardProvider,
      Provider<ExperimentBucket> whatsappCtaExperimentProvider,
      Provider<CountLocalProvider> countRepoProvider,
      Provider<OptionBasedProfileRemovalCondition> optionBasedProfileRemovalConditionProvider,
      Provider<FocUseCase> focUsecaseProvider,
      Provider<InboxDesignCase> inboxDesignCaseProvider) {
    this.relationShipModelProvider = relationShipModelProvider;
    this.detailRepoProvider = detailRepoProvider;
    this.profileOptionRepoProvider = profileOptionRepoProvider;
    this.prefUtilProvider = prefUtilProvider;
    this.trackerProvider = trackerProvider;
    this.experimentProfileCardProvider = experimentProfileCardProvider;
    this.whatsappCtaExperimentProvider = whatsappCtaExperimentProvider;
    this.countRepoProvider = countRepoProvider;
    this.optionBasedProfileRemovalConditionProvider = optionBasedProfileRemovalConditionProvider;
    this.focUsecaseProvider = focUsecaseProvider;
    this.inboxDesignCaseProvider = inboxDesignCaseProvider;
  }

  @Override
  public ProfileOptionsUseCase get() {
    // Providers are queried left to right in constructor order. If any get() throws, the remaining
    // providers are not called and no use case is built.
    return newInstance(relationShipModelProvider.get(), detailRepoProvider.get(), profileOptionRepoProvider.get(), prefUtilProvider.get(), trackerProvider.get(), experimentProfileCardProvider.get(), whatsappCtaExperimentProvider.get(), countRepoProvider.get(), optionBasedProfileRemovalConditionProvider.get(), focUsecaseProvider.get(), inboxDesignCaseProvider.get());
  }

  /**
   * Returns a new factory wrapping the same providers, with no checks or caching added.
   */
  public static ProfileOptionsUseCase_Factory create(
      Provider<RelationshipModel> relationShipModelProvider,
      Provider<ProfileViewModelContract> detailRepoProvider,
      Provider<IProfileOption.Repo> profileOptionRepoProvider,
      Provider<PreferenceUtil> prefUtilProvider, Provider<TrackerManager> trackerProvider,
      Provider<ExperimentBucket> experimentProfileCardProvider,
      Provider<ExperimentBucket> whatsappCtaExperimentProvider,
      Provider<CountLocalProvider> countRepoProvider,
      Provider<OptionBasedProfileRemovalCondition> optionBasedProfileRemovalConditionProvider,
      Provider<FocUseCase> focUsecaseProvider,
      Provider<InboxDesignCase> inboxDesignCaseProvider) {
    return new ProfileOptionsUseCase_Factory(relationShipModelProvider, detailRepoProvider, profileOptionRepoProvider, prefUtilProvider, trackerProvider, experimentProfileCardProvider, whatsappCtaExperimentProvider, countRepoProvider, optionBasedProfileRemovalConditionProvider, focUsecaseProvider, inboxDesignCaseProvider);
  }

  /**
   * Lets callers that already hold concrete dependencies build a use case without providers. get()
   * also funnels through here, so both paths call the same constructor.
   */
  public static ProfileOptionsUseCase newInstance(RelationshipModel relationShipModel,
      ProfileViewModelContract detailRepo, IProfileOption.Repo profileOptionRepo,
      PreferenceUtil prefUtil, TrackerManager tracker, ExperimentBucket experimentProfileCard,
      ExperimentBucket whatsappCtaExperiment, CountLocalProvider countRepo,
      OptionBasedProfileRemovalCondition optionBasedProfileRemovalCondition,
      FocUseCase focUsecase, InboxDesignCase inboxDesignCase) {
    return new ProfileOptionsUseCase(relationShipModel, detailRepo, profileOptionRepo, prefUtil, tracker, experimentProfileCard, whatsappCtaExperiment, countRepo, optionBasedProfileRemovalCondition, focUsecase, inboxDesignCase);
  }
}
