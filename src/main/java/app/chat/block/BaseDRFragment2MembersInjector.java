/*
 * Field injectors for BaseDRFragment2: each static method stores one dependency straight into the
 * matching field of the given fragment instance and returns nothing. There is no check, so a null
 * argument is stored as is. This class sits in a different package from BaseDRFragment2, so every
 * target field must be public. The methods are independent and can run in any order. The fragment
 * only sees a dependency once its method has run, so all of them must be called before the
 * fragment reads those fields.
 */
package app.chat.block;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.profile.detail.BaseDRFragment2;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.utils.tracking.snow_plow.TruVuNewTrackingCase;

import foc.FocUseCase;


import galravo.GalraVoStatusSource;

import app.contact.RelationshipRepositoryImpl;

import app.relationship.state.RelationshipPresenter;

public final class BaseDRFragment2MembersInjector {
    public static void injectFocUseCase(BaseDRFragment2 baseDRFragment2, FocUseCase focUseCase) {
        baseDRFragment2.focUseCase = focUseCase;
    }

    public static void injectGalraVoStatusSource(BaseDRFragment2 baseDRFragment2, GalraVoStatusSource galraVoStatusSource) {
        baseDRFragment2.galraVoStatusSource = galraVoStatusSource;
    }

    public static void injectPreferenceHelper(BaseDRFragment2 baseDRFragment2, AppPreferenceHelper appPreferenceHelper) {
        baseDRFragment2.preferenceHelper = appPreferenceHelper;
    }

    public static void injectRelationshipPresenter(BaseDRFragment2 baseDRFragment2, RelationshipPresenter relationshipPresenter) {
        baseDRFragment2.relationshipPresenter = relationshipPresenter;
    }

    /**
     * Takes the concrete RelationshipRepositoryImpl rather than an interface type, so only that
     * class or a subclass can be passed.
     */
    public static void injectRelationshipRepository(BaseDRFragment2 baseDRFragment2, RelationshipRepositoryImpl relationshipRepositoryImpl) {
        baseDRFragment2.relationshipRepository = relationshipRepositoryImpl;
    }

    public static void injectTrackingCase(BaseDRFragment2 baseDRFragment2, TruVuNewTrackingCase truVuNewTrackingCase) {
        baseDRFragment2.trackingCase = truVuNewTrackingCase;
    }

    public static void injectViewModelFactory(BaseDRFragment2 baseDRFragment2, ViewModelProvider.Factory factory) {
        baseDRFragment2.viewModelFactory = factory;
    }

    public static void injectExperimentBucket(BaseDRFragment2 baseDRFragment2, ExperimentBucket experimentBucket) {
        baseDRFragment2.experimentBucket = experimentBucket;
    }
}
