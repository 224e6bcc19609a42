/*
 * Gives MeetPreferencesDialogFragment its ViewModelProvider.Factory. injectMembers takes one value
 * from the single provider and stores it through the static setter, and create builds the injector
 * around that provider.
 */
package com.zalvara.android.ui.chat.meet.ui.settings;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeetPreferencesDialogFragment_MembersInjector implements MembersInjector<MeetPreferencesDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MeetPreferencesDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(MeetPreferencesDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<MeetPreferencesDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MeetPreferencesDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(MeetPreferencesDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Overwrites whatever viewModelFactory held before, so the fragment must not use it to build
    // view models until this has run.
    instance.viewModelFactory = viewModelFactory;
  }
}
