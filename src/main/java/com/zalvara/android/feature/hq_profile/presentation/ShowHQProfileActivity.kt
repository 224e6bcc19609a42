package com.zalvara.android.feature.hq_profile.presentation

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.hqprofile.HqProfileDependency
import com.zalvara.android.data.preference.IPreferenceHelper

/**
 * The HQ-profile screen, as far as HqProfileActivityInjector fills it: the preferences, the
 * screen's dependency and its view-model factory.
 */
class ShowHQProfileActivity : AppCompatActivity() {
    lateinit var preferenceHelper: IPreferenceHelper
    lateinit var hqProfileDependency: HqProfileDependency
    lateinit var viewModelFactory: ViewModelProvider.Factory
}
