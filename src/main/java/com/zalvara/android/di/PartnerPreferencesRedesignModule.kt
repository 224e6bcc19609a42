package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import rensato.RensaToRedesignViewModel
import viewmodel.PartnerPreferenceWorkingWithViewModel

/**
 * The redesigned partner preferences' view models: the screens' shared one (on
 * PartnerPreferencesApi through its repository) and the income screen's working-with check.
 */
@Module
object PartnerPreferencesRedesignModule {

    @Provides
    @IntoMap
    @ViewModelKey(RensaToRedesignViewModel::class)
    fun redesignViewModel(viewModel: RensaToRedesignViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(PartnerPreferenceWorkingWithViewModel::class)
    fun workingWithViewModel(viewModel: PartnerPreferenceWorkingWithViewModel): ViewModel = viewModel
}
