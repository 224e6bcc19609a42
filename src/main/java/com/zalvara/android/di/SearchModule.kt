package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import app.di.factory.DefaultRensaToViewModel
import app.di.factory.PartnerPreferencesViewModel
import app.rensato.contact.ContactFilterRepositoryImpl
import app.rensato.contact.ContactFilterUpdater
import app.rensato.contact.PartnerPreferencesRepository
import app.rensato.contact.PpaSuggestionsRepository
import app.search.lookup.LookupApiClient
import app.search.lookup.SearchRepository
import app.search.lookup.SearchViewModel
import com.zalvara.android.data.preference.IPreferenceHelper
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import com.zalvara.android.data.preference.PreferenceUtil
import elnolia.ElnoLiaApi
import elnolia.ElnoLiaRepository
import elnolia.ElnoLiaRepositoryImpl
import elnolia.ElnoLiaViewModel
import executors.AppExecutors
import preferences.ContactFilterApi
import preferences.PartnerPreferencesApi
import retrofit2.Retrofit

/**
 * The search area's bindings: the complete-your-profile lookup (its client of /api/list and
 * /api/lookup, its repository and its view model); partner preferences and contact filters (their
 * APIs, repositories and the screens' view models); the Pay-to-stay stoppage's repository and view
 * model, which the preference screens read.
 */
@Module
object SearchModule {

    @Provides
    fun provideLookupApiClient(retrofit: Retrofit): LookupApiClient = LookupApiClient(retrofit)

    @Provides
    fun provideSearchRepository(client: LookupApiClient, executors: AppExecutors, prefs: IPreferenceHelper): SearchRepository =
        SearchRepository(client, executors, prefs)

    @Provides
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    fun searchViewModel(repository: SearchRepository): ViewModel = SearchViewModel(repository)

    @Provides
    fun providePartnerPreferencesApi(retrofit: Retrofit): PartnerPreferencesApi = retrofit.create(PartnerPreferencesApi::class.java)

    @Provides
    fun provideContactFilterApi(retrofit: Retrofit): ContactFilterApi = retrofit.create(ContactFilterApi::class.java)

    @Provides
    fun providePpaSuggestionsRepository(repository: PartnerPreferencesRepository): PpaSuggestionsRepository = repository

    @Provides
    fun provideContactFilterUpdater(repository: ContactFilterRepositoryImpl): ContactFilterUpdater = repository

    @Provides
    @IntoMap
    @ViewModelKey(PartnerPreferencesViewModel::class)
    fun partnerPreferencesViewModel(viewModel: PartnerPreferencesViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(DefaultRensaToViewModel::class)
    fun defaultRensaToViewModel(viewModel: DefaultRensaToViewModel): ViewModel = viewModel

    @Provides
    fun provideElnoLiaApi(retrofit: Retrofit): ElnoLiaApi = retrofit.create(ElnoLiaApi::class.java)

    // One repository for the app: the flag one screen posts is the one the stoppage screen reads.
    @Provides
    @javax.inject.Singleton
    fun provideElnoLiaRepository(prefs: IPreferenceHelper, preferenceUtil: PreferenceUtil, api: ElnoLiaApi): ElnoLiaRepository =
        ElnoLiaRepositoryImpl(prefs, preferenceUtil, api)

    @Provides
    @IntoMap
    @ViewModelKey(ElnoLiaViewModel::class)
    fun elnoLiaViewModel(viewModel: ElnoLiaViewModel): ViewModel = viewModel
}
