/*
 * Exposes three experiment buckets under @Named qualifiers. Each is read from ExperimentStore by
 * its key and falls back to ExperimentBucket.A when the store returns null.
 */
package com.zalvara.android.di

import app.experiment2.ExperimentStore
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import dagger.Module
import dagger.Provides
import javax.inject.Named

/** The plans screen's experiments (bucket A unless the member's experiments say otherwise). */
@Module
class PlansModule {
    @Provides
    @Named("pp1_product_tracking")
    fun productTracking(store: ExperimentStore): ExperimentBucket = store.getBucket("pp1_product_tracking") ?: ExperimentBucket.A

    @Provides
    @Named("pp1_improve_performance")
    fun improvePerformance(store: ExperimentStore): ExperimentBucket = store.getBucket("pp1_improve_performance") ?: ExperimentBucket.A

    /**
     * Unscoped, so the store is queried again at each injection.
     */
    @Provides
    @Named("dortarix_otp")
    fun dortarixOtp(store: ExperimentStore): ExperimentBucket = store.getBucket("dortarix_otp") ?: ExperimentBucket.A
}
