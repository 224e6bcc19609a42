package com.zalvara.android.ui.relationship.views

import com.zalvara.android.data.preference.PreferenceUtil
import javax.inject.Inject

/**
 * Experiment removing the call-to-action after a connect: when active, contacted profiles show no
 * CTA on their card.
 */
class NoPostConnectCTACase @Inject constructor(private val preferenceUtil: PreferenceUtil) : TrackableView {

    fun isActive(): Boolean = preferenceUtil.getPreference(KEY).equals("B", ignoreCase = true)

    override fun isEligible(): Boolean = isActive()

    private companion object {
        const val KEY = "experiment_no_post_connect_cta"
    }
}
