package app.di.modules;

import app.analytics.Tracker;
import app.tracking.Helper;

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tz.a_2;

public final class TrackerProvidesFactory implements Factory<Tracker> {

    private final AppModule module;
    /**
     * Dependencies are held as providers and are only resolved when get runs.
     */
    private final a_2<SnowPlowKafkaTracker> trackerProvider;
    private final a_2<Helper> helperProvider;


    public TrackerProvidesFactory(AppModule module, a_2<SnowPlowKafkaTracker> trackerProvider, a_2<Helper> helperProvider) {
        this.module = module;
        this.trackerProvider = trackerProvider;
        this.helperProvider = helperProvider;
    }

    public static TrackerProvidesFactory createTrackerProvider(AppModule module, a_2<SnowPlowKafkaTracker> trackerProvider, a_2<Helper> helperProvider) {
        return new TrackerProvidesFactory(module, trackerProvider, helperProvider);
    }

    /**
     * Takes values that are already resolved, so callers holding instances can skip the providers.
     */
    public static Tracker provideTracker(AppModule module, SnowPlowKafkaTracker trackerProvider, Helper helper) {
        return Preconditions.d(module.provideTracker(trackerProvider, helper));
    }

    /**
     * Resolves both providers on every call, the tracker before the helper, and hands the results
     * to the module.
     */
    @Override
    public Tracker get() {
        return provideTracker(module, trackerProvider.get(), helperProvider.get());
    }

}
