/*
 * Static member injectors that assign dependencies to seven fields of a ProfileDetailsCardView2.
 * Method names differ from the fields they fill: injectNavigator sets relationshipViewModel,
 * injectImageLoader sets repo and injectResources sets viewModel. Each setter writes one field
 * only and keeps no state, so the calls can come in any order.
 */
package ui.profile.widget;

import app.chat.listener.ProfileOptionsViewModel;
import app.relationship.state.RelationshipPresenter;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestProfileDetailUseCase;
import com.zalvara.android.ui.profile.card.v2.ProfileDetailsCardView2;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;


import foc.FocUseCase;

import app.contact.RelationshipRepositoryImpl;

public final class ProfileDetailsCardViewInjector {
  /**
   * Fills expiringInterestProfileDetailsUseCase, a field that neither ProfileCardViewInjector nor
   * ProfileDetailsDrCardViewInjector sets.
   */
  public static void injectExpiringUseCase(
      ProfileDetailsCardView2 instance,
      ExpiringInterestProfileDetailUseCase expiringInterestProfileDetailsUseCase) {
    instance.expiringInterestProfileDetailsUseCase = expiringInterestProfileDetailsUseCase;
  }

  public static void injectInteractor(
      ProfileDetailsCardView2 instance, FocUseCase focUsecase) {
    instance.focUsecase = focUsecase;
  }

  public static void injectPreferences(
      ProfileDetailsCardView2 instance, AppPreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectNavigator(
      ProfileDetailsCardView2 instance, RelationshipPresenter relationshipViewModel) {
    instance.relationshipViewModel = relationshipViewModel;
  }

  public static void injectImageLoader(
      ProfileDetailsCardView2 instance, RelationshipRepositoryImpl repo) {
    instance.repo = repo;
  }

  public static void injectResources(
      ProfileDetailsCardView2 instance, ProfileOptionsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * The only ExperimentBucket setter here, and it goes to whatsappCtaExperiment; this class sets
   * no photoLoaderExperiment.
   */
  public static void injectBucket(
      ProfileDetailsCardView2 instance, ExperimentBucket whatsappCtaExperiment) {
    instance.whatsappCtaExperiment = whatsappCtaExperiment;
  }
}
