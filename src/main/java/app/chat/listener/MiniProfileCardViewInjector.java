/*
 * Field injectors for MiniProfileCardView: each static method writes one dependency straight into
 * one field of the given view, so those fields must be reachable from this package. The methods
 * share no state and need no call order. A second call for the same field overwrites the earlier
 * value, and a null argument is stored as given.
 */
package app.chat.listener;

import app.relationship.state.RelationshipPresenter;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.profile.card.MiniProfileCardView;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import foc.FocUseCase;


import app.contact.RelationshipRepositoryImpl;

public final class MiniProfileCardViewInjector {
    public static void injectFocUseCase(MiniProfileCardView miniProfileCardView, FocUseCase focUseCase) {
        miniProfileCardView.focUsecase = focUseCase;
    }

    public static void injectPreferenceHelper(MiniProfileCardView miniProfileCardView, AppPreferenceHelper appPreferenceHelper) {
        miniProfileCardView.preferenceHelper = appPreferenceHelper;
    }

    public static void injectRelationshipViewModel(MiniProfileCardView miniProfileCardView, RelationshipPresenter relationshipPresenter) {
        miniProfileCardView.relationshipViewModel = relationshipPresenter;
    }

    public static void injectRepo(MiniProfileCardView miniProfileCardView, RelationshipRepositoryImpl relationshipRepositoryImpl) {
        miniProfileCardView.repo = relationshipRepositoryImpl;
    }

    /**
     * Two methods here take an ExperimentBucket: this one fills viewContactOnCarouselExperiment
     * and injectSecondaryBucket fills whatsappExperiment, so passing a bucket to the wrong one
     * swaps the two experiments.
     */
    public static void injectBucket(MiniProfileCardView miniProfileCardView, ExperimentBucket experimentBucket) {
        miniProfileCardView.viewContactOnCarouselExperiment = experimentBucket;
    }

    public static void injectViewModel(MiniProfileCardView miniProfileCardView, ProfileCardView3 profileCardView3) {
        miniProfileCardView.viewModel = profileCardView3;
    }

    public static void injectSecondaryBucket(MiniProfileCardView miniProfileCardView, ExperimentBucket experimentBucket) {
        miniProfileCardView.whatsappExperiment = experimentBucket;
    }
}
