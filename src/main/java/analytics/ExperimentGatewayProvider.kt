/*
 * Builds one AnalyticsTracker2 on first use and returns that same instance from all three tracker
 * getters. getComponent and getInstance return the object itself.
 */
package analytics

import com.zalvara.android.MyApplication
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

/** Hands the payment screens the app's analytics tracker (Snowplow). */
object ExperimentGatewayProvider {
    /**
     * Kotlin's default lazy is synchronized, so the tracker is created once even across threads.
     * MyApplication's context must be available by the first call.
     */
    private val tracker: AnalyticsTracker by lazy {
        val preferences = AppPreferenceHelper.getInstance(MyApplication.getAppContext())
        AnalyticsTracker2(SnowPlowKafkaTracker(preferences), preferences)
    }

    @JvmStatic
    fun getAnalyticsTracker(): AnalyticsTracker = tracker

    @JvmStatic
    fun provideTracker(): AnalyticsTracker = tracker

    @JvmStatic
    fun provideAnalyticsTracker(): AnalyticsTracker = tracker

    @JvmStatic
    fun getComponent(): ExperimentGatewayProvider = this

    @JvmStatic
    fun getInstance(): ExperimentGatewayProvider = this
}
