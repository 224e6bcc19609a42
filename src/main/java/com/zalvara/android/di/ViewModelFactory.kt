package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates the ViewModels bound in [ViewModelModule]: a new instance from the class's provider each
 * time a ViewModelStore lacks one. A class that is not bound (nor a subclass of a bound one) is a
 * wiring error and fails with IllegalArgumentException.
 */
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("No ViewModel bound for ${modelClass.name}")
        return modelClass.cast(creator.get())!!
    }
}
