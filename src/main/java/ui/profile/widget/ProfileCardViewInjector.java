/*
 * Static member injectors that each assign one dependency to a field of a ProfileCardView2
 * instance. The body, not the method name, shows which field each method fills: for example,
 * injectTracker fills galraVoStatusUsecase and injectImageLoader fills repo. Each method writes
 * one separate field and keeps no state, so the calls can come in any order.
 */
package ui.profile.widget;

import app.chat.listener.ProfileOptionsViewModel;
import app.relationship.state.RelationshipPresenter;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.profile.card.v2.ProfileCardView2;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.ui.relationship.views.TrackableView;


import galravo.GalraVoStatusSource;

import foc.FocUseCase;

import app.contact.RelationshipRepositoryImpl;

public final class ProfileCardViewInjector {
  public static void injectInteractor(
      ProfileCardView2 instance, FocUseCase focUsecase) {
    instance.focUsecase = focUsecase;
  }

  public static void injectTracker(
      ProfileCardView2 instance, GalraVoStatusSource galraVoStatusUsecase) {
    instance.galraVoStatusUsecase = galraVoStatusUsecase;
  }

  public static void injectRelationship(
      ProfileCardView2 instance, TrackableView noPostConnectCTACase) {
    instance.noPostConnectCTACase = noPostConnectCTACase;
  }

  /**
   * One of two ExperimentBucket setters; this one fills photoLoaderExperiment. Because both
   * setters take the same type, the compiler cannot catch swapped buckets.
   */
  public static void injectBucketJ(
      ProfileCardView2 instance, ExperimentBucket photoLoaderExperiment) {
    instance.photoLoaderExperiment = photoLoaderExperiment;
  }

  public static void injectPreferences(
      ProfileCardView2 instance, AppPreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectNavigator(
      ProfileCardView2 instance, RelationshipPresenter relationshipViewModel) {
    instance.relationshipViewModel = relationshipViewModel;
  }

  public static void injectImageLoader(
      ProfileCardView2 instance, RelationshipRepositoryImpl repo) {
    instance.repo = repo;
  }

  public static void injectResources(
      ProfileCardView2 instance, ProfileOptionsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Fills whatsappCtaExperiment, the second ExperimentBucket field; the method chosen, not the
   * argument type, decides which experiment the view receives.
   */
  public static void injectBucketI(
      ProfileCardView2 instance, ExperimentBucket whatsappCtaExperiment) {
    instance.whatsappCtaExperiment = whatsappCtaExperiment;
  }
}
