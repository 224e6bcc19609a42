/*
 * Static setters that each write one dependency straight into a field of a MultiMoreMatchesModel.
 * There are no checks, so a null argument is stored as given. The class keeps no state and each
 * method touches a single field, so the methods can run in any order.
 */
package app.epoxy.models;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.dashboard.epoxy.MultiMoreMatchesModel;
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking;

import app.chat.block.ProfileDetailIntentFactory;
import app.chat.block.ProfileViewModelContract;
import app.injection.ProfileTypeMapper;

import journeycompat.EventCompat;
import apprating.AppRatingLauncher;

public final class MultiMoreMatchesModelInjector implements jy.a_2<MultiMoreMatchesModel> {
    /**
     * Method names do not match the fields they write; here an AppRatingLauncher goes into repo.
     */
    public static void injectEventSource(MultiMoreMatchesModel multiMoreMatchesModel, AppRatingLauncher lauchers) {
        multiMoreMatchesModel.repo = lauchers;
    }

    public static void injectCallbacks(MultiMoreMatchesModel multiMoreMatchesModel, EventCompat eventObserver) {
        multiMoreMatchesModel.actionObserver = eventObserver;
    }

    public static void injectPreferences(MultiMoreMatchesModel multiMoreMatchesModel, AppPreferenceHelper helper) {
        multiMoreMatchesModel.menuListener = helper;
    }

    /**
     * The ProfileDetailIntentFactory lands in whatsappCtaExperiment; further down, the view
     * contract lands in viewStateObserver and the tracking in binding.
     */
    public static void injectRepository(MultiMoreMatchesModel multiMoreMatchesModel, ProfileDetailIntentFactory repository) {
        multiMoreMatchesModel.whatsappCtaExperiment = repository;
    }

    public static void injectSettings(MultiMoreMatchesModel multiMoreMatchesModel, ProfileViewModelContract settingsView) {
        multiMoreMatchesModel.viewStateObserver = settingsView;
    }

    public static void injectTrueViewTracking(MultiMoreMatchesModel multiMoreMatchesModel, TrueViewTracking tracking) {
        multiMoreMatchesModel.binding = tracking;
    }

    public static void injectMatchesSource(MultiMoreMatchesModel multiMoreMatchesModel, ProfileTypeMapper profileTypeMapper) {
        multiMoreMatchesModel.matchesSource = profileTypeMapper;
    }
}
