/*
 * Field injectors for BaseProfileDetailFragment2: each static method assigns one dependency to one
 * field of the given fragment and returns nothing. Several field names differ from the type they
 * receive, and each method name follows the field: relationshipViewModel gets a
 * RelationshipPresenter, contactDetailsHelper gets a RelationshipRepositoryImpl and
 * shouldApplyRvGating gets an RvGatingVisibilityChecker. The fragment is in another package, so
 * each target field must be public. The calls are independent and can run in any order, but they
 * must finish before the fragment reads the fields; null is stored unchecked.
 */
package app.chat.block;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.profile.detail.BaseProfileDetailFragment2;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import foc.FocUseCase;


import galravo.GalraVoStatusSource;

import app.contact.RelationshipRepositoryImpl;

import app.inject.itsamatch.RvGatingVisibilityChecker;
import app.relationship.state.RelationshipPresenter;

public final class BaseProfileDetailFragment2MembersInjector {
    /**
     * The method and the field use the spelling focUsecase, while the type is FocUseCase, so
     * renaming one side means renaming the other.
     */
    public static void injectFocUsecase(BaseProfileDetailFragment2 baseProfileDetailFragment2, FocUseCase focUseCase) {
        baseProfileDetailFragment2.focUsecase = focUseCase;
    }

    /**
     * The field is named galraVoStatusUsecase but receives a GalraVoStatusSource.
     */
    public static void injectGalraVoStatusUsecase(BaseProfileDetailFragment2 baseProfileDetailFragment2, GalraVoStatusSource galraVoStatusSource) {
        baseProfileDetailFragment2.galraVoStatusUsecase = galraVoStatusSource;
    }

    public static void injectPreferenceHelper(BaseProfileDetailFragment2 baseProfileDetailFragment2, AppPreferenceHelper appPreferenceHelper) {
        baseProfileDetailFragment2.preferenceHelper = appPreferenceHelper;
    }

    public static void injectRelationshipViewModel(BaseProfileDetailFragment2 baseProfileDetailFragment2, RelationshipPresenter relationshipPresenter) {
        baseProfileDetailFragment2.relationshipViewModel = relationshipPresenter;
    }

    public static void injectContactDetailsHelper(BaseProfileDetailFragment2 baseProfileDetailFragment2, RelationshipRepositoryImpl relationshipRepositoryImpl) {
        baseProfileDetailFragment2.contactDetailsHelper = relationshipRepositoryImpl;
    }

    /**
     * Despite the flag-like name, the field holds the checker object itself, not a boolean result.
     */
    public static void injectShouldApplyRvGating(BaseProfileDetailFragment2 baseProfileDetailFragment2, RvGatingVisibilityChecker rvGatingVisibilityChecker) {
        baseProfileDetailFragment2.shouldApplyRvGating = rvGatingVisibilityChecker;
    }

    public static void injectViewModelFactory(BaseProfileDetailFragment2 baseProfileDetailFragment2, ViewModelProvider.Factory factory) {
        baseProfileDetailFragment2.viewModelFactory = factory;
    }

    public static void injectWhatsappCtaExperiment(BaseProfileDetailFragment2 baseProfileDetailFragment2, ExperimentBucket experimentBucket) {
        baseProfileDetailFragment2.whatsappCtaExperiment = experimentBucket;
    }
}
