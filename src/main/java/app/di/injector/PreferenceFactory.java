package app.di.injector;

import app.paytm.PaymentService;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Each get() returns a new PaymentRepositoryImpl that combines the payment service with the
 * preference helper.
 */
public final class PreferenceFactory implements Factory<PaymentRepositoryImpl> {
    private final a_2<PaymentService> serviceProvider;
    private final a_2<IPreferenceHelper> helperProvider;

    public PreferenceFactory(a_2<PaymentService> provider, a_2<IPreferenceHelper> provider2) {
        this.serviceProvider = provider;
        this.helperProvider = provider2;
    }

    public static PreferenceFactory create(a_2<PaymentService> provider, a_2<IPreferenceHelper> provider2) {
        return new PreferenceFactory(provider, provider2);
    }

    /**
     * The parameter order follows the PaymentRepositoryImpl constructor: service first, then
     * helper.
     */
    public static PaymentRepositoryImpl newInstance(PaymentService paymentService, IPreferenceHelper iPreferenceHelper) {
        return new PaymentRepositoryImpl(paymentService, iPreferenceHelper);
    }

    @Override
    public PaymentRepositoryImpl get() {
        return newInstance(this.serviceProvider.get(), this.helperProvider.get());
    }
}
