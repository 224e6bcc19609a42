/*
 * Builds the advanced search stack. One AdvancedSearchDataSource is exposed as both
 * IRemoteDataSource and ICacheDataSource. AdvancedSearchRepoImp combines those two views with
 * profile and error-label lookups into a SearchDataSource. The view model built on it is added to
 * the ViewModel map under its class key.
 */
package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import app.advancedsearch.AdvancedSearchViewModel
import app.advancedsearch2.SearchDataSource
import app.chat.block.ProfileViewModelContract
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.ui.advanced_search.dataLayer.repository.AdvancedSearchDataSource
import com.zalvara.android.ui.advanced_search.dataLayer.repository.AdvancedSearchRepoImp
import com.zalvara.android.ui.advanced_search.dataLayer.repository.ICacheDataSource
import com.zalvara.android.ui.advanced_search.dataLayer.repository.IRemoteDataSource
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import executors.AppExecutors
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * The advanced search by criteria: its data source (server calls and the lookup tables it keeps
 * for the app's life), the repository on it and the form's view model.
 */
@Module
object AdvancedSearchModule {

    @Provides
    @Singleton
    fun provideAdvancedSearchDataSource(retrofit: Retrofit, prefs: IPreferenceHelper): AdvancedSearchDataSource =
        AdvancedSearchDataSource(retrofit, prefs)

    /**
     * Unscoped, but it only returns the singleton under another type, so no new object is made.
     */
    @Provides
    fun provideRemoteDataSource(source: AdvancedSearchDataSource): IRemoteDataSource = source

    /**
     * Returns the same singleton as provideRemoteDataSource, seen through its cache interface.
     */
    @Provides
    fun provideCacheDataSource(source: AdvancedSearchDataSource): ICacheDataSource = source

    /**
     * Unscoped, so each injection builds a new AdvancedSearchRepoImp over the one shared data
     * source.
     */
    @Provides
    fun provideSearchDataSource(
        remote: IRemoteDataSource, cache: ICacheDataSource, profiles: ProfileViewModelContract, errorLabels: ErrorLabelRepo
    ): SearchDataSource = AdvancedSearchRepoImp(remote, cache, profiles, errorLabels)

    @Provides
    @IntoMap
    @ViewModelKey(AdvancedSearchViewModel::class)
    fun advancedSearchViewModel(repo: SearchDataSource, executors: AppExecutors, prefs: IPreferenceHelper): ViewModel =
        AdvancedSearchViewModel(repo, executors, prefs)
}
