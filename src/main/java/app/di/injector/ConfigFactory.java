package app.di.injector;

import executors.AppExecutors;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Creates a new PlaceOrderViewModel per get(), built from the order logic interface rather than a
 * concrete type.
 */
public final class ConfigFactory implements Factory<PlaceOrderViewModel> {
    private final a_2<PlaceOrderLogic> logicProvider;
    private final a_2<AppExecutors> adapterProvider;

    public ConfigFactory(a_2<PlaceOrderLogic> provider, a_2<AppExecutors> provider2) {
        this.logicProvider = provider;
        this.adapterProvider = provider2;
    }

    public static ConfigFactory create(a_2<PlaceOrderLogic> provider, a_2<AppExecutors> provider2) {
        return new ConfigFactory(provider, provider2);
    }

    /**
     * Static entry that needs an existing logic and executors; the order matches the view model
     * constructor.
     */
    public static PlaceOrderViewModel newInstance(PlaceOrderLogic placeOrderLogic, AppExecutors appExecutors) {
        return new PlaceOrderViewModel(placeOrderLogic, appExecutors);
    }

    @Override
    public PlaceOrderViewModel get() {
        return newInstance(this.logicProvider.get(), this.adapterProvider.get());
    }
}
