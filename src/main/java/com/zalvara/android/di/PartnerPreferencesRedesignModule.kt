package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import app.di.factory.RensaToSelectionsViewModel
import app.lanlaro.RensaToLanlaRo
import app.lookup.PreferenceLookup
import app.lookup.PreferenceLookupImpl
import app.lookup.RensaToRepository
import app.rensato.contact.ContactFilterDataSource
import app.rensato.contact.PartnerPreferencesRepository
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import repository.MatchRepository
import repository.ProfileRepository
import rensato.RensaToDataSourceImpl
import rensato.RensaToRedesignViewModel
import viewmodel.MatchPoolParentSelectionsViewModel
import viewmodel.PartnerPreferenceIncomeViewModel
import viewmodel.PartnerPreferenceWorkingWithViewModel
import viewmodels.SelectionTypeViewModel
import viewmodels.SingleSelectionViewModel

/**
 * The redesigned partner preferences' view models: the screens' shared one (on
 * PartnerPreferencesApi through its repository) and the income screen's working-with check; the
 * value pickers of both preference screens (list, search, income, the single-choice dialog, the
 * popup) and their data source, on the advanced search's lookup tables.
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

    @Provides
    fun preferenceLookup(lookup: PreferenceLookupImpl): PreferenceLookup = lookup

    @Provides
    fun optionStore(repository: PartnerPreferencesRepository): RensaToRepository = repository

    @Provides
    fun contactFilterDataSource(lookup: PreferenceLookup, options: RensaToRepository): ContactFilterDataSource =
        RensaToDataSourceImpl(RensaToLanlaRo(lookup, options))

    @Provides
    fun matchRepository(repository: PartnerPreferencesRepository): MatchRepository = repository

    // The selection view model takes the member's profile and reads nothing of it (a marker).
    @Provides
    fun profileRepository(): ProfileRepository = object : ProfileRepository {}

    @Provides
    @IntoMap
    @ViewModelKey(RensaToSelectionsViewModel::class)
    fun selectionsViewModel(viewModel: RensaToSelectionsViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(SingleSelectionViewModel::class)
    fun singleSelectionViewModel(viewModel: SingleSelectionViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(SelectionTypeViewModel::class)
    fun selectionTypeViewModel(viewModel: SelectionTypeViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(MatchPoolParentSelectionsViewModel::class)
    fun parentSelectionsViewModel(viewModel: MatchPoolParentSelectionsViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(PartnerPreferenceIncomeViewModel::class)
    fun incomeViewModel(viewModel: PartnerPreferenceIncomeViewModel): ViewModel = viewModel
}
