/*
 * Builds the Tracker for injection: get takes a SnowPlowKafkaTracker and a Helper from their
 * providers and passes both to AppModule.provideTracker. The Helper arrives through a Provider of
 * the same type that HelperProvidesFactory implements, so the two factories can be chained.
 * Nothing is cached; every get call builds through the module again.
 */
package app.di.modules;

import app.analytics.Tracker;
import app.tracking.Helper;

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackerProvidesFactory implements Factory<Tracker> {

    private final AppModule module;
    private final Provider<SnowPlowKafkaTracker> trackerProvider;
    private final Provider<Helper> helperProvider;


    public TrackerProvidesFactory(AppModule module, Provider<SnowPlowKafkaTracker> trackerProvider, Provider<Helper> helperProvider) {
        this.module = module;
        this.trackerProvider = trackerProvider;
        this.helperProvider = helperProvider;
    }

    public static TrackerProvidesFactory createTrackerProvider(AppModule module, Provider<SnowPlowKafkaTracker> trackerProvider, Provider<Helper> helperProvider) {
        return new TrackerProvidesFactory(module, trackerProvider, helperProvider);
    }

    public static Tracker provideTracker(AppModule module, SnowPlowKafkaTracker trackerProvider, Helper helper) {
        // Rejects a null Tracker from the module with a NullPointerException instead of returning
        // it.
        return Preconditions.checkNotNullFromProvides(module.provideTracker(trackerProvider, helper));
    }

    @Override
    public Tracker get() {
        return provideTracker(module, trackerProvider.get(), helperProvider.get());
    }

}
