package app.di.injector;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Builds a new PlaceOrderLogicImpl per get() from the payment repository fetched at that call.
 */
public final class InjectorFactory implements Factory<PlaceOrderLogicImpl> {
    private final a_2<PaymentRepository> provider;

    public InjectorFactory(a_2<PaymentRepository> provider) {
        this.provider = provider;
    }

    public static InjectorFactory create(a_2<PaymentRepository> provider) {
        return new InjectorFactory(provider);
    }

    /**
     * Static so the logic can be built from an existing repository without a factory.
     */
    public static PlaceOrderLogicImpl newInstance(PaymentRepository paymentRepository) {
        return new PlaceOrderLogicImpl(paymentRepository);
    }

    @Override
    public PlaceOrderLogicImpl get() {
        return newInstance(this.provider.get());
    }
}
