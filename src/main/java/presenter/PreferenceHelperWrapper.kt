package presenter

import com.zalvara.android.data.preference.AppPreferenceHelper

/**
 * The preference helper as the presenters take it.
 */
class PreferenceHelperWrapper(val helper: AppPreferenceHelper)
