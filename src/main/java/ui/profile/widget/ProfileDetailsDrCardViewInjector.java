/*
 * Static member injectors that set six fields on a ProfileDetailsDrCardView2. Each method writes
 * one field and holds no state, so they can run in any order. The fields match those of
 * ProfileDetailsCardViewInjector except the expiring-interest use case.
 */
package ui.profile.widget;

import app.chat.listener.ProfileOptionsViewModel;
import app.relationship.state.RelationshipPresenter;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.profile.card.v2.ProfileDetailsDrCardView2;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;


import foc.FocUseCase;

import app.contact.RelationshipRepositoryImpl;

public final class ProfileDetailsDrCardViewInjector {
  public static void injectInteractor(
      ProfileDetailsDrCardView2 instance, FocUseCase focUsecase) {
    instance.focUsecase = focUsecase;
  }

  public static void injectPreferences(
      ProfileDetailsDrCardView2 instance, AppPreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  /**
   * Fills relationshipViewModel with a RelationshipPresenter.
   */
  public static void injectNavigator(
      ProfileDetailsDrCardView2 instance, RelationshipPresenter relationshipViewModel) {
    instance.relationshipViewModel = relationshipViewModel;
  }

  /**
   * Fills the repo field with a RelationshipRepositoryImpl.
   */
  public static void injectImageLoader(
      ProfileDetailsDrCardView2 instance, RelationshipRepositoryImpl repo) {
    instance.repo = repo;
  }

  public static void injectResources(
      ProfileDetailsDrCardView2 instance, ProfileOptionsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Fills whatsappCtaExperiment, the only ExperimentBucket field this class sets.
   */
  public static void injectBucket(
      ProfileDetailsDrCardView2 instance, ExperimentBucket whatsappCtaExperiment) {
    instance.whatsappCtaExperiment = whatsappCtaExperiment;
  }
}
