package com.zalvara.android.di

import com.zalvara.android.data.network.soa_api.dr.DRApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/** The Retrofit service interfaces, each created from the app's one [Retrofit]. */
@Module
class ApiModule {

    @Provides
    fun provideDRApi(retrofit: Retrofit): DRApi = retrofit.create(DRApi::class.java)
}
