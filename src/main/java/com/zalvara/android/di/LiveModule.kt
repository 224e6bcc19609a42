/*
 * Wires the live-event status feature into Dagger: a status API built by its factory from
 * Retrofit, a repository over that API with a mapper and date formatter, and FenteRioViewModel as
 * an entry in the ViewModel map. The repository's provider takes the API binding, so Dagger builds
 * the API first.
 */
package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.FenteRioEventStatusRepository
import com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.network.FenteRioEventStatusApi
import com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.network.FenteRioEventStatusApiFactory
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import eventstate.DefaultEventStateMapper
import eventstate.FenteRioDateFormatter
import eventstatus.IShaadiLiveEventStatusRepository
import hj.FenteRioViewModel
import javax.inject.Provider
import retrofit2.Retrofit

/** The live events' bindings (calls area): the event status service, its repository, the widget's view model. */
@Module
abstract class LiveModule {

    /**
     * Adds FenteRioViewModel to the map that ViewModelFactory reads, keyed by its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FenteRioViewModel::class)
    abstract fun bindFenteRioViewModel(viewModel: FenteRioViewModel): ViewModel

    companion object {
        /**
         * headers comes as a Provider, so each get() asks Dagger again rather than fixing one map
         * at injection.
         */
        @Provides
        fun provideFenteRioEventStatusApi(retrofit: Retrofit, headers: Provider<Map<String, String>>, preferenceHelper: AppPreferenceHelper): FenteRioEventStatusApi =
            FenteRioEventStatusApiFactory.newInstance(retrofit, headers, preferenceHelper)

        /**
         * Unscoped: each injection makes a new repository with its own mapper and formatter.
         */
        @Provides
        fun provideEventStatusRepository(api: FenteRioEventStatusApi): IShaadiLiveEventStatusRepository =
            FenteRioEventStatusRepository(api, DefaultEventStateMapper(FenteRioDateFormatter()))
    }
}
