/*
 * Dagger module that builds two Retrofit interfaces from the injected Retrofit and two
 * repositories on top of them. RogOverviewApi is passed into both the selfie verification
 * repository and the number verification repository. None of the providers carries a scope, so
 * Dagger calls each one anew for every injection, and each call creates a new Retrofit proxy.
 */
package rog

import app.data.selfie.SelfieVerificationFactory
import app.data.selfie.VerificationRepository
import com.zalvara.android.data.network.selfie_verification.RetrofitSelfieVerificationClient
import com.zalvara.android.data.preference.IPreferenceHelper
import app.di.provider2.NumberVerificationModule
import app.di.provider2.RepositoryProvider
import app.numberverification.state.NumberVerificationApi
import app.numberverification.state.NumberVerificationRepository
import com.zalvara.android.repo.ErrorLabelRepo
import dagger.Module
import executors.AppExecutors
import dagger.Provides
import retrofit2.Retrofit

/** The review's (ROG) API, the selfie/profile verification repository and the number verification's. */
@Module
class RogModule {
    @Provides
    fun provideRogOverviewApi(retrofit: Retrofit): RogOverviewApi = retrofit.create(RogOverviewApi::class.java)

    /**
     * SelfieVerificationFactory builds this from the stored preferences, the selfie client and the
     * review API provided above.
     */
    @Provides
    fun provideVerificationRepository(
        prefs: IPreferenceHelper,
        client: RetrofitSelfieVerificationClient,
        api: RogOverviewApi
    ): VerificationRepository = SelfieVerificationFactory.newInstance(prefs, client, api)

    @Provides
    fun provideNumberVerificationApi(retrofit: Retrofit): NumberVerificationApi = retrofit.create(NumberVerificationApi::class.java)

    /** The number verification's repository, as NumberVerificationModule builds it. */
    @Provides
    fun provideNumberVerificationRepository(
        api: NumberVerificationApi,
        rogOverviewApi: RogOverviewApi,
        prefs: IPreferenceHelper,
        executors: AppExecutors,
        errorLabelRepo: ErrorLabelRepo
    ): NumberVerificationRepository =
        RepositoryProvider.newInstance(NumberVerificationModule(), api, rogOverviewApi, prefs, executors, errorLabelRepo)
}
