/*
 * Supplies MeetAvailabilityDialogFragment with the ViewModelProvider.Factory it keeps in
 * viewModelFactory. injectMembers fetches one factory from the provider and assigns it through
 * injectViewModelFactory, and create wraps the provider.
 */
package com.zalvara.android.ui.chat.meet.ui.settings;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeetAvailabilityDialogFragment_MembersInjector implements MembersInjector<MeetAvailabilityDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MeetAvailabilityDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(MeetAvailabilityDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<MeetAvailabilityDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MeetAvailabilityDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(MeetAvailabilityDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // A plain field write, so viewModelFactory must stay visible to this package. It holds nothing
    // until injectMembers has run.
    instance.viewModelFactory = viewModelFactory;
  }
}
