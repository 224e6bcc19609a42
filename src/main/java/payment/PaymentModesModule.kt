/*
 * Provides the payment modes screen's services to Dagger; none of these bindings is scoped, so
 * each request runs its provider method again.
 */
package payment

import app.experiment2.ExperimentStore
import app.payment.checkout.CheckoutTokenRepository
import app.paytm.PaymentService
import app.paytm.PaytmRepositoryImpl
import app.paytm.PaytmStateMapper
import app.paytm.PaytmUseCase
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import app.payment.downtime.PaymentModesDowntimeRepository
import com.zalvara.android.data.preference.AppPreferenceHelper
import dagger.Module
import dagger.Provides
import downtime.DownTimeMopFilter
import executors.AppExecutors
import javax.inject.Named
import javax.inject.Provider
import payment.cart.SubmitCartService
import retrofit2.Retrofit

/** The payment modes screen's services: the cart, the downtime notices, the card tokens. */
@Module
@JvmSuppressWildcards
class PaymentModesModule {
    /**
     * Both services take the header Provider itself, not a map, which leaves the service to decide
     * when to read it.
     */
    @Provides
    fun provideSubmitCartService(retrofit: Retrofit, headers: Provider<Map<String, String>>) = SubmitCartService(retrofit, headers)

    @Provides
    fun provideDowntimeRepository(
        retrofit: Retrofit, headers: Provider<Map<String, String>>, prefs: AppPreferenceHelper, executors: AppExecutors
    ) = PaymentModesDowntimeRepository(retrofit, headers, prefs, executors)

    @Provides
    fun provideCheckoutTokenRepository(retrofit: Retrofit) = CheckoutTokenRepository(retrofit)

    @Provides
    fun provideDownTimeMopFilter() = DownTimeMopFilter()

    /** The payment screens' experiments: the modes' layout, UPI's sheet and gateway. */
    @Provides
    @Named("payment_modes_layout")
    fun providePaymentModesLayoutBucket(store: ExperimentStore): ExperimentBucket = store.getBucket("payment_modes_layout") ?: ExperimentBucket.A

    @Provides
    @Named("upi_payment")
    fun provideUpiPaymentBucket(store: ExperimentStore): ExperimentBucket = store.getBucket("upi_payment") ?: ExperimentBucket.A

    /**
     * The Paytm use case is a state mapper over a repository over the Retrofit service, with the
     * stored preferences given to the repository.
     */
    @Provides
    fun providePaytmUseCase(retrofit: Retrofit, preferences: IPreferenceHelper): PaytmUseCase =
        PaytmStateMapper(PaytmRepositoryImpl(PaymentService(retrofit), preferences))
}
