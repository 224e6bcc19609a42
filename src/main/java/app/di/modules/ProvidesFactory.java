/*
 * Supplies a PlanViewState for injection by delegating each get call to
 * AppModule.providePlanViewState, with no caching in between.
 */
package app.di.modules;

import app.payments.PlanViewState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesFactory implements Factory<PlanViewState> {
    private final AppModule module;

    public ProvidesFactory(AppModule module) {
        this.module = module;
    }

    public static ProvidesFactory createProvider(AppModule module) {
        return new ProvidesFactory(module);
    }

    /**
     * Callable without a factory instance; a null from the module throws a NullPointerException
     * rather than being returned.
     */
    public static PlanViewState provideCache(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.providePlanViewState());
    }

    @Override
    public PlanViewState get() {
        return provideCache(module);
    }
}
