package app.di.modules

import android.content.Context
import app.analytics.Tracker
import app.payments.PlanViewState
import app.tracking.Helper
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import dagger.Module
import dagger.Provides
import downtime.DownTimeMopFilter

/**
 * The providers behind the factories of this package: the tracking helper and tracker, the plan
 * screen's view state and the downtime filter. Each call builds a new instance.
 */
@Module
class AppModule {

    @Provides
    fun provideHelper(context: Context, preferenceHelper: AppPreferenceHelper): Helper =
        Helper(context, preferenceHelper)

    @Provides
    fun provideTracker(kafkaTracker: SnowPlowKafkaTracker, helper: Helper): Tracker =
        Tracker(kafkaTracker, helper)

    @Provides
    fun providePlanViewState(): PlanViewState = PlanViewState()

    @Provides
    fun provideDownTimeMopFilter(): DownTimeMopFilter = DownTimeMopFilter()
}
