/*
 * Provides the concrete service and repository through their factories, then binds IMeets.Api and
 * IMeets.Repo to those same instances. Anything that injects the interfaces therefore gets
 * MeetLogsApi and MeetsRepo. The view model is added to the ViewModel map under its class. None of
 * these methods carries a scope, so each request builds a new instance.
 */
package com.zalvara.android.ui.chat.meet_tab

import androidx.lifecycle.ViewModel
import app.chat.block.ProfileViewModelContract
import calltype.CallTypeMapper
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.di.ViewModelKey
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.relationship.views.EvriNorType
import com.zalvara.android.utils.AppCoroutineDispatchers
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import executors.AppExecutors
import retrofit2.Retrofit
import javax.inject.Provider

/** The Meets tab's bindings: its services, repository, view model and premium pitch. */
@Module
object MeetsTabModule {

    /**
     * The string map comes in as a Provider, so it is not resolved while the API itself is being
     * built.
     */
    @Provides
    fun meetLogsApi(retrofit: Retrofit, soaBundle: Provider<Map<String, String>>, appPreferenceHelper: IPreferenceHelper): MeetLogsApi =
        MeetLogsApi_Factory.newInstance(retrofit, soaBundle, appPreferenceHelper)

    @JvmStatic
    @Provides
    fun providesMeetsApi(meetsApi: MeetLogsApi): IMeets.Api = meetsApi

    @Provides
    fun meetsRepo(
        profileDetailRepo: ProfileViewModelContract, meetApi: IMeets.Api, meetsDao: MeetsDao, executors: AppExecutors,
        dispatchers: AppCoroutineDispatchers, appPreferenceHelper: IPreferenceHelper, callTypeMapper: CallTypeMapper
    ): MeetsRepo = MeetsRepo_Factory.newInstance(profileDetailRepo, meetApi, meetsDao, executors, dispatchers, appPreferenceHelper, callTypeMapper)

    @JvmStatic
    @Provides
    fun providesMeetsRepo(meetsRepo: MeetsRepo): IMeets.Repo = meetsRepo

    /**
     * Keyed by MeetsViewModel::class in the multibound map, which is how a map-based view model
     * factory finds it.
     */
    @Provides
    @IntoMap
    @ViewModelKey(MeetsViewModel::class)
    fun meetsViewModel(meetsRepo: IMeets.Repo, permissionState: MeetPermissionState): ViewModel =
        MeetsViewModel_Factory.newInstance(meetsRepo, permissionState)

    @Provides
    fun evriNorLauncher(evriNorType: EvriNorType): EvriNorLauncher = EvriNorLauncher_Factory.newInstance(evriNorType)
}
