/*
 * Dagger module that provides the tracking repository interface by returning the injected concrete
 * repository, so any injection site asking for the interface receives that instance.
 */
package com.zalvara.android.ui.stoppage.power_optimize.di

import com.zalvara.android.ui.stoppage.power_optimize.IPowerOptimisationTrackingRepo
import com.zalvara.android.ui.stoppage.power_optimize.PowerOptimizationTrackingRepo
import dagger.Module
import dagger.Provides

@Module
class PowerOptimisationSettingsModule {
    @Provides
    fun getPowerOptimisationSettingsRepo(repo: PowerOptimizationTrackingRepo): IPowerOptimisationTrackingRepo =
        repo

}
