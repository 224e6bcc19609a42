/*
 * Field injectors for ProfileCardView: each static method assigns its argument to a single field
 * of the view with no checks, so null is stored as given. Nothing is shared between calls, and a
 * later call for the same field replaces the earlier value.
 */
package app.chat.listener;

import app.relationship.state.RelationshipPresenter;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestProfileDetailUseCase;
import com.zalvara.android.ui.profile.card.ProfileCardView;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import foc.FocUseCase;


import app.contact.RelationshipRepositoryImpl;

public final class ProfileCardViewInjector {
    /**
     * The parameter type alone cannot tell the two ExperimentBucket injectors apart: this one sets
     * caseATwoCtaPremium, while injectSecondaryBucket sets whatsappCtaExperiment.
     */
    public static void injectBucket(ProfileCardView profileCardView, ExperimentBucket experimentBucket) {
        profileCardView.caseATwoCtaPremium = experimentBucket;
    }

    public static void injectExpiringInterest(ProfileCardView profileCardView, ExpiringInterestProfileDetailUseCase expiringInterestProfileDetailUseCase) {
        profileCardView.expiringInterestProfileDetailsUseCase = expiringInterestProfileDetailUseCase;
    }

    public static void injectFocUseCase(ProfileCardView profileCardView, FocUseCase focUseCase) {
        profileCardView.focUsecase = focUseCase;
    }

    public static void injectPreferenceHelper(ProfileCardView profileCardView, AppPreferenceHelper appPreferenceHelper) {
        profileCardView.preferenceHelper = appPreferenceHelper;
    }

    public static void injectRelationshipViewModel(ProfileCardView profileCardView, RelationshipPresenter relationshipPresenter) {
        profileCardView.relationshipViewModel = relationshipPresenter;
    }

    public static void injectRepo(ProfileCardView profileCardView, RelationshipRepositoryImpl relationshipRepositoryImpl) {
        profileCardView.repo = relationshipRepositoryImpl;
    }

    /**
     * Unlike the mini card, whose viewModel field receives a ProfileCardView3, this card's
     * viewModel field takes a ProfileViewModel.
     */
    public static void injectViewModel(ProfileCardView profileCardView, ProfileViewModel profileViewModel) {
        profileCardView.viewModel = profileViewModel;
    }

    public static void injectSecondaryBucket(ProfileCardView profileCardView, ExperimentBucket experimentBucket) {
        profileCardView.whatsappCtaExperiment = experimentBucket;
    }
}
