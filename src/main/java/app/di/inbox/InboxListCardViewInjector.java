/*
 * Assigns the dependencies of an InboxListCardView by writing its fields. There is one static
 * method per field, and each overwrites whatever was there before.
 */
package app.di.inbox;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.inbox.received.revamp.v1.InboxListCardView;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import foc.FocUseCase;


import app.relationship.state.RelationshipPresenter;

/**
 * Each method writes one InboxListCardView field directly, so those fields must be public.
 */
public final class InboxListCardViewInjector {
  public static void injectFocUsecase(InboxListCardView instance, FocUseCase focUsecase) {
                instance.focUsecase = focUsecase;
              }

  public static void injectAppPreferences(InboxListCardView instance,
      AppPreferenceHelper preferenceHelper) {
                instance.preferenceHelper = preferenceHelper;
              }

  /**
   * The relationshipViewModel field takes a RelationshipPresenter.
   */
  public static void injectRelationshipViewModel(InboxListCardView instance,
      RelationshipPresenter relationshipViewModel) {
                instance.relationshipViewModel = relationshipViewModel;
              }

  public static void injectViewModel(InboxListCardView instance,
      InboxProfileViewModel viewModel) {
                instance.viewModel = viewModel;
              }

  /**
   * The ExperimentBucket is stored in the field named whatsappCtaExperiment.
   */
  public static void injectExperimentBucket(InboxListCardView instance,
      ExperimentBucket whatsappCtaExperiment) {
                instance.whatsappCtaExperiment = whatsappCtaExperiment;
              }
}
