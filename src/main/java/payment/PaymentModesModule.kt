package payment

import app.payment.checkout.CheckoutTokenRepository
import app.payment.downtime.PaymentModesDowntimeRepository
import com.zalvara.android.data.preference.AppPreferenceHelper
import dagger.Module
import dagger.Provides
import downtime.DownTimeMopFilter
import executors.AppExecutors
import javax.inject.Provider
import payment.cart.SubmitCartService
import retrofit2.Retrofit

/** The payment modes screen's services: the cart, the downtime notices, the card tokens. */
@Module
@JvmSuppressWildcards
class PaymentModesModule {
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
}
