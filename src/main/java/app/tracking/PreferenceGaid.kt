package app.tracking

import com.zalvara.android.data.preference.IPreferenceHelper

/** The device's advertising id (GAID) as the preferences keep it. */
internal fun IPreferenceHelper.getGAID(): String = gaid.orEmpty()
