/*
 * Provides the app-wide objects. The Application serves as the Context, and the preference helpers
 * come from their own getInstance calls. AppExecutors feeds AppCoroutineDispatchers, and one
 * OkHttpClient with the host-rewrite interceptor feeds the single Retrofit, which the batch API
 * and ApiService share. The batch API takes a Provider of the header map, so the headers are
 * rebuilt whenever it asks. @JvmSuppressWildcards keeps generic types such as Map<String, String>
 * from becoming wildcard types that would not match their bindings.
 */
package com.zalvara.android.di

import analytics.AnalyticsTracker
import analytics.AnalyticsTracker2
import android.app.Application
import android.content.Context
import app.chat.di.EntryPointHolder
import app.experiment2.ExperimentResolver
import app.experiment2.ExperimentStore
import app.experiment2.PreferenceStore
import app.inbox.switcher.StackRedirectionHolder
import app.session.RenewFlagUpdater
import app.session.RetrofitBatchApi
import app.viewconfig.ViewConfigRepo
import com.zalvara.android.data.network.BackendSettings
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.repo.ApiService
import com.zalvara.android.repo.auth.batch.IBatchApi
import com.zalvara.android.ui.inbox.received.switcher.SwitcherSessionSingleton
import com.zalvara.android.utils.AppCoroutineDispatchers
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import dagger.Module
import dagger.Provides
import executors.AppExecutors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor
import javax.inject.Provider
import javax.inject.Singleton

/**
 * What every area shares: storage, network, session, experiments and tracking (its trackers and
 * rules come from app.tracking2.TrackingModule).
 */
@Module
@JvmSuppressWildcards
class CoreModule {

    /**
     * Every injected Context is the Application, so nothing built from it holds an Activity.
     */
    @Provides
    fun provideContext(application: Application): Context = application

    /**
     * Unscoped here; whether callers share one helper depends on getInstance.
     */
    @Provides
    fun provideAppPreferenceHelper(context: Context): AppPreferenceHelper = AppPreferenceHelper.getInstance(context)

    /**
     * Exposes the same helper under its interface.
     */
    @Provides
    fun providePreferenceHelper(helper: AppPreferenceHelper): IPreferenceHelper = helper

    /**
     * Like the helper above, instance sharing is left to getInstance.
     */
    @Provides
    fun providePreferenceUtil(context: Context): PreferenceUtil = PreferenceUtil.getInstance(context)

    @Singleton
    @Provides
    fun provideAppExecutors(): AppExecutors = AppExecutors()

    /**
     * diskIO and networkIO wrap the executors' pools with asCoroutineDispatcher, so coroutines on
     * them run on the same threads as executor tasks.
     */
    @Singleton
    @Provides
    fun provideDispatchers(executors: AppExecutors): AppCoroutineDispatchers = AppCoroutineDispatchers(
        main = Dispatchers.Main,
        diskIO = executors.diskIO().asCoroutineDispatcher(),
        networkIO = executors.networkIO().asCoroutineDispatcher()
    )

    /** The dispatcher repositories run their blocking work on. */
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * The one client for the app; the hostRewrite interceptor sees every request it sends.
     */
    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build()

    /**
     * Uses the base URL from BackendSettings, and Gson to convert bodies.
     */
    @Singleton
    @Provides
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(BackendSettings.baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /** The service APIs' headers, built anew for each call: device, entry point, app version, token. */
    @Provides
    fun provideSoaHeaders(context: Context, prefs: AppPreferenceHelper, preferenceUtil: PreferenceUtil): Map<String, String> = mapOf(
        "x-device" to (AppConstants.DEVICE_ID?.takeUnless { it == "--|--" } ?: prefs.gaid),
        "x-entpt" to EntryPointHolder.getEntryPoint(),
        "x-appver" to (context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""),
        "x-access-token" to preferenceUtil.getPreference("abc").orEmpty()
    )

    /**
     * Takes a Provider, not the map, so each get() rebuilds the headers with the current token and
     * entry point.
     */
    @Singleton
    @Provides
    fun provideRetrofitBatchApi(retrofit: Retrofit, headers: Provider<Map<String, String>>): RetrofitBatchApi = RetrofitBatchApi(retrofit, headers)

    /**
     * The same singleton, seen as IBatchApi.
     */
    @Provides
    fun provideBatchApi(api: RetrofitBatchApi): IBatchApi = api

    /**
     * One store, backed by preferences, for the whole component.
     */
    @Singleton
    @Provides
    fun provideExperimentStore(context: Context): ExperimentStore = ExperimentStore(PreferenceStore(context))

    /**
     * Unscoped: a new resolver on each injection.
     */
    @Provides
    fun provideExperimentResolver(): ExperimentResolver = ExperimentResolver()

    /** Bucket B of the profile-in-SOA experiment reads the renew flag from the memberships service. */
    @Provides
    fun provideRenewFlagUpdater(resolver: ExperimentResolver, store: ExperimentStore, preferenceUtil: PreferenceUtil) =
        RenewFlagUpdater({ resolver.getProfileInSoaAbBucket(store) }, preferenceUtil)

    /**
     * ViewConfigRepo reads its settings through PreferenceUtil.
     */
    @Provides
    fun provideViewConfigRepo(preferenceUtil: PreferenceUtil) = ViewConfigRepo(preferenceUtil)

    @Provides
    fun provideApiService(retrofit: Retrofit) = ApiService(retrofit)

    /**
     * The tracker and its SnowPlowKafkaTracker share the same preference helper and are built
     * once.
     */
    @Singleton
    @Provides
    fun provideAnalyticsTracker(prefs: AppPreferenceHelper): AnalyticsTracker = AnalyticsTracker2(SnowPlowKafkaTracker(prefs), prefs)

    @Singleton
    @Provides
    fun provideSwitcherSession() = SwitcherSessionSingleton()

    /**
     * Also a single instance, shared by every place that injects it.
     */
    @Singleton
    @Provides
    fun provideStackRedirectionHolder() = StackRedirectionHolder()
}
