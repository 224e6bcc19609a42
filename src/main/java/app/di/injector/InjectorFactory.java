/*
 * Builds PlaceOrderLogicImpl from a PaymentRepository provider. get() resolves the repository and
 * forwards it to newInstance, so each call creates a separate logic object around whatever
 * repository the provider yields at that moment.
 */
package app.di.injector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InjectorFactory implements Factory<PlaceOrderLogicImpl> {
    private final Provider<PaymentRepository> provider;

    public InjectorFactory(Provider<PaymentRepository> provider) {
        this.provider = provider;
    }

    public static InjectorFactory create(Provider<PaymentRepository> provider) {
        return new InjectorFactory(provider);
    }

    public static PlaceOrderLogicImpl newInstance(PaymentRepository paymentRepository) {
        return new PlaceOrderLogicImpl(paymentRepository);
    }

    @Override
    public PlaceOrderLogicImpl get() {
        return newInstance(this.provider.get());
    }
}
