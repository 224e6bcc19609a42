/*
 * Assigns three fields on ZalvaraMeetSettingsActivity: a MeetTracker, a ViewModelProvider.Factory
 * and a MeetPermissionState. injectMembers asks each provider once, in that order, and hands each
 * value to a matching static setter that writes the field directly. create only bundles the
 * providers; none of them is read until injectMembers runs.
 */
package com.zalvara.android.ui.chat.meet.ui.settings;

import androidx.lifecycle.ViewModelProvider;

import app.meet.MeetTracker;

import com.zalvara.android.ui.chat.meet.MeetPermissionState;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the tracker, ViewModel factory and permission state to ZalvaraMeetSettingsActivity.
 * Unlike the full-screen call injector, it sets no base-class fields through
 * BaseActivityMembersInjector.
 */
public final class ZalvaraMeetSettingsActivity_MembersInjector implements MembersInjector<ZalvaraMeetSettingsActivity> {
  private final Provider<MeetTracker> zalvaraMeetTrackerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * The same MeetPermissionState type is also injected into FullScreenCallActivity, so whether
   * both activities share one instance depends on its binding.
   */
  private final Provider<MeetPermissionState> meetPermissionStateProvider;

  public ZalvaraMeetSettingsActivity_MembersInjector(
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MeetPermissionState> meetPermissionStateProvider) {
    this.zalvaraMeetTrackerProvider = zalvaraMeetTrackerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.meetPermissionStateProvider = meetPermissionStateProvider;
  }

  @Override
  public void injectMembers(ZalvaraMeetSettingsActivity instance) {
    // The tracker is set first and the permission state last. If a provider throws, the fields
    // after it stay unassigned.
    injectZalvaraMeetTracker(instance, zalvaraMeetTrackerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMeetPermissionState(instance, meetPermissionStateProvider.get());
  }

  public static MembersInjector<ZalvaraMeetSettingsActivity> create(
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MeetPermissionState> meetPermissionStateProvider) {
    return new ZalvaraMeetSettingsActivity_MembersInjector(zalvaraMeetTrackerProvider, viewModelFactoryProvider, meetPermissionStateProvider);
  }

  /**
   * Each of the three static setters works without an injector instance, so a single field can be
   * set without any providers. Each setter overwrites whatever the field held before.
   */
  public static void injectZalvaraMeetTracker(ZalvaraMeetSettingsActivity instance,
      MeetTracker zalvaraMeetTracker) {
    instance.zalvaraMeetTracker = zalvaraMeetTracker;
  }

  public static void injectViewModelFactory(ZalvaraMeetSettingsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectMeetPermissionState(ZalvaraMeetSettingsActivity instance,
      MeetPermissionState meetPermissionState) {
    instance.meetPermissionState = meetPermissionState;
  }
}
