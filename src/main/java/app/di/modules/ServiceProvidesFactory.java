/*
 * Supplies a DownTimeMopFilter by calling AppModule.provideDownTimeMopFilter on every get, with no
 * caching; Dagger's checkNotNullFromProvides turns a null result from the module into a
 * NullPointerException.
 */
package app.di.modules;

import downtime.DownTimeMopFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProvidesFactory implements Factory<DownTimeMopFilter> {
    private final AppModule module;

    public ServiceProvidesFactory(AppModule module) {
        this.module = module;
    }

    public static DownTimeMopFilter provideService(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideDownTimeMopFilter());
    }

    @Override
    public DownTimeMopFilter get() {
        return provideService(module);
    }
}
