/*
 * Static setters that write dependencies straight into fields of a MoreMatchesViewHolder. Each
 * method writes a different field, so the call order does not matter, and a repeated call
 * overwrites the earlier value.
 */
package app.injection;

import app.inject.lordetor.LordeTorLauncher;
import app.inject.itsamatch.MoreMatchViewModel;
import journeycompat.EventCompat;


public final class FragmentMembersInjector {

    public static void injectRouter(MoreMatchesViewHolder instance, LordeTorLauncher config) {
        instance.lordeTorLauncher = config;
    }

    public static void injectSession(MoreMatchesViewHolder instance, EventCompat config) {
        instance.eventJourneyCompat = config;
    }

    /**
     * Stores the Provider itself rather than a view model, so the holder obtains a
     * MoreMatchViewModel only when it calls get on it.
     */
    public static void injectRepository(MoreMatchesViewHolder instance, javax.inject.Provider<MoreMatchViewModel> config) {
        instance.moreMatchViewModel = config;
    }

    public static void injectViewModel(MoreMatchesViewHolder instance, ProfileTypeMapper config) {
        instance.typeFinder = config;
    }
}
