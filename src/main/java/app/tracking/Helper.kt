package app.tracking

import android.content.Context
import com.zalvara.android.data.preference.AppPreferenceHelper

/**
 * Tracking helper holding what every tracked event is enriched with: the application context (for
 * device details) and the member preferences. Built by the app module's provideHelper.
 */
class Helper(
    val context: Context,
    val preferenceHelper: AppPreferenceHelper
)
