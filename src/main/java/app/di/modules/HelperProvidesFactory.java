/*
 * Builds a Helper for dependency injection: get pulls a Context and an AppPreferenceHelper from
 * the two providers and hands them to AppModule.provideHelper through the static provideHelper. No
 * instance is cached here, so each get call asks the module again and returns whatever it
 * produces.
 */
package app.di.modules;

import android.content.Context;

import app.tracking.Helper;

import com.zalvara.android.data.preference.AppPreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperProvidesFactory implements Factory<Helper> {

    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<AppPreferenceHelper> preferenceHelperProvider;


    public HelperProvidesFactory(AppModule module, Provider<Context> contextProvider, Provider<AppPreferenceHelper> preferenceHelperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferenceHelperProvider = preferenceHelperProvider;
    }

    /**
     * Static creation path that only stores the three arguments; no Helper is built until get is
     * called.
     */
    public static HelperProvidesFactory createHelperProvider(AppModule module, Provider<Context> contextProvider, Provider<AppPreferenceHelper> preferenceHelperProvider) {
        return new HelperProvidesFactory(module, contextProvider, preferenceHelperProvider);
    }

    public static Helper provideHelper(AppModule module, Context contextProvider, AppPreferenceHelper preferenceHelperProvider) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // a null Helper never reaches the caller.
        return Preconditions.checkNotNullFromProvides(module.provideHelper(contextProvider, preferenceHelperProvider));
    }

    @Override
    public Helper get() {
        return provideHelper(module, contextProvider.get(), preferenceHelperProvider.get());
    }

}
