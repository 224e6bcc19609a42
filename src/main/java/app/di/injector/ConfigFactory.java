/*
 * Dagger factory producing PlaceOrderViewModel from a PlaceOrderLogic provider and an AppExecutors
 * provider. Both are resolved anew on every get() and handed to newInstance, which calls the view
 * model constructor with the logic first and the executors second.
 */
package app.di.injector;

import executors.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<PlaceOrderViewModel> {
    private final Provider<PlaceOrderLogic> logicProvider;
    private final Provider<AppExecutors> executorsProvider;

    public ConfigFactory(Provider<PlaceOrderLogic> logicProvider, Provider<AppExecutors> executorsProvider) {
        this.logicProvider = logicProvider;
        this.executorsProvider = executorsProvider;
    }

    public static ConfigFactory create(Provider<PlaceOrderLogic> logicProvider, Provider<AppExecutors> executorsProvider) {
        return new ConfigFactory(logicProvider, executorsProvider);
    }

    public static PlaceOrderViewModel newInstance(PlaceOrderLogic placeOrderLogic, AppExecutors appExecutors) {
        return new PlaceOrderViewModel(placeOrderLogic, appExecutors);
    }

    @Override
    public PlaceOrderViewModel get() {
        // Each call returns a new view model, and any sharing of logic or executors between view
        // models comes from the providers.
        return newInstance(this.logicProvider.get(), this.executorsProvider.get());
    }
}
