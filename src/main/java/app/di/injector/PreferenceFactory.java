/*
 * Dagger factory for PaymentRepositoryImpl, built from a PaymentService provider and an
 * IPreferenceHelper provider. Neither provider is touched when the factory is created. get()
 * resolves both, service first, and passes them to newInstance, which calls the repository
 * constructor directly, so every call yields a new repository instance.
 */
package app.di.injector;

import app.paytm.PaymentService;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceFactory implements Factory<PaymentRepositoryImpl> {
    private final Provider<PaymentService> serviceProvider;
    private final Provider<IPreferenceHelper> helperProvider;

    public PreferenceFactory(Provider<PaymentService> serviceProvider, Provider<IPreferenceHelper> helperProvider) {
        this.serviceProvider = serviceProvider;
        this.helperProvider = helperProvider;
    }

    public static PreferenceFactory create(Provider<PaymentService> serviceProvider, Provider<IPreferenceHelper> helperProvider) {
        return new PreferenceFactory(serviceProvider, helperProvider);
    }

    public static PaymentRepositoryImpl newInstance(PaymentService paymentService, IPreferenceHelper iPreferenceHelper) {
        return new PaymentRepositoryImpl(paymentService, iPreferenceHelper);
    }

    @Override
    public PaymentRepositoryImpl get() {
        return newInstance(this.serviceProvider.get(), this.helperProvider.get());
    }
}
