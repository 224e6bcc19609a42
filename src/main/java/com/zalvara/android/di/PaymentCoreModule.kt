/*
 * Builds the payment graph in layers: Retrofit-based services, then repositories that pair a
 * service with IPreferenceHelper, then logic objects over those repositories, mostly through
 * static newInstance factories. The place-order chain runs PaymentService to the PreferenceFactory
 * repository to the InjectorFactory logic. The EMI plan chain runs EmiDetailsApi to
 * PreferenceRepositoryFactory to EmiPlanLogicFactory. Nothing here is scoped, so each injection
 * rebuilds its whole chain.
 */
package com.zalvara.android.di

import app.di.injector.InjectorFactory
import app.di.injector.PlaceOrderLogic
import app.di.injector.PreferenceFactory
import app.di.injectors.EmiPlanLogic
import app.di.injectors.EmiPlanRepository
import app.di.injectors.PreferenceRepositoryFactory
import app.di.injectors.ViewModelFactory as EmiPlanLogicFactory
import app.experiment2.ExperimentStore
import app.paytm.PaymentService
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import dagger.Module
import dagger.Provides
import emi.EmiBankLogic
import emi.EmiDetailsApi
import emi.EmiLogic
import emi.EmiRepository
import payment.gateway.PaymentApi
import payment.gateway.PaymentVerifyLogic
import payment.gateway.PaymentVerifyUseCase
import retrofit2.Retrofit

/**
 * The payments' core: the place-order and EMI APIs and the logic behind the EMI plans, the card
 * details and the gateway's verification, built through the app's own factories.
 */
@Module
class PaymentCoreModule {

    /**
     * Wraps the shared Retrofit instance; the place-order repository below takes this service.
     */
    @Provides
    fun providePaymentService(retrofit: Retrofit): PaymentService = PaymentService(retrofit)

    /**
     * Both the EMI bank logic and the EMI plan repository take this API. Because it is unscoped,
     * each of them gets its own instance.
     */
    @Provides
    fun provideEmiDetailsApi(retrofit: Retrofit): EmiDetailsApi = EmiDetailsApi(retrofit)

    /**
     * EmiRepository is built inline and handed straight to EmiBankLogic; it is not a binding of
     * its own here.
     */
    @Provides
    fun provideEmiLogic(api: EmiDetailsApi, preferenceHelper: IPreferenceHelper): EmiLogic =
        EmiBankLogic(EmiRepository(api, preferenceHelper))

    @Provides
    fun provideEmiPlanRepository(api: EmiDetailsApi, preferenceHelper: IPreferenceHelper): EmiPlanRepository =
        PreferenceRepositoryFactory.newInstance(api, preferenceHelper)

    /**
     * EmiPlanLogicFactory is an import alias for app.di.injectors.ViewModelFactory. It is not this
     * package's ViewModelFactory.
     */
    @Provides
    fun provideEmiPlanLogic(repository: EmiPlanRepository): EmiPlanLogic = EmiPlanLogicFactory.newInstance(repository)

    /**
     * The return type is fully qualified to keep it apart from payment.gateway's
     * PaymentRepositoryImpl, which the verify chain uses.
     */
    @Provides
    fun providePlaceOrderRepository(service: PaymentService, preferenceHelper: IPreferenceHelper): app.di.injector.PaymentRepository =
        PreferenceFactory.newInstance(service, preferenceHelper)

    /**
     * The logic depends only on the place-order repository provided just above.
     */
    @Provides
    fun providePlaceOrderLogic(repository: app.di.injector.PaymentRepository): PlaceOrderLogic =
        InjectorFactory.newInstance(repository)

    /**
     * The verify chain is built inline: PaymentApi over Retrofit, then the gateway repository with
     * the preference helper, then the use case returned as PaymentVerifyLogic.
     */
    @Provides
    fun providePaymentVerifyLogic(retrofit: Retrofit, preferenceHelper: IPreferenceHelper): PaymentVerifyLogic =
        PaymentVerifyUseCase(payment.gateway.PaymentRepositoryImpl(PaymentApi(retrofit), preferenceHelper))

    /** The gateway's auto-OTP experiment (card payments ask for OTP when eligible in bucket B). */
    @Provides
    fun provideDortarixAutoOtpBucket(store: ExperimentStore): ExperimentBucket =
        store.getBucket("dortarix_auto_otp") ?: ExperimentBucket.A
}
