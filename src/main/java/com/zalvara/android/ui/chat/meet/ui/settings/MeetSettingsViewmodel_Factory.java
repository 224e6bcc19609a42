/*
 * Builds MeetSettingsViewmodel from a MeetingSettingsRepo and a ShaadiMeetSettingsValidator. get()
 * resolves both providers and hands them to newInstance, which is the one place the constructor is
 * called, and create wraps the providers. get() keeps no result, so each call returns a new view
 * model.
 */
package com.zalvara.android.ui.chat.meet.ui.settings;

import com.zalvara.android.ui.chat.meet.repo.MeetingSettingsRepo;

import dagger.internal.Factory;

import validation.ShaadiMeetSettingsValidator;

import javax.inject.Provider;

public final class MeetSettingsViewmodel_Factory implements Factory<MeetSettingsViewmodel> {
  private final Provider<MeetingSettingsRepo> meetingSettingsRepoProvider;

  /**
   * Supplies the validator under the name validateZalvaraMeetSettingsProvider. Its value becomes
   * the view model's second constructor argument, after the repository.
   */
  private final Provider<ShaadiMeetSettingsValidator> validateZalvaraMeetSettingsProvider;

  public MeetSettingsViewmodel_Factory(Provider<MeetingSettingsRepo> meetingSettingsRepoProvider,
      Provider<ShaadiMeetSettingsValidator> validateZalvaraMeetSettingsProvider) {
    this.meetingSettingsRepoProvider = meetingSettingsRepoProvider;
    this.validateZalvaraMeetSettingsProvider = validateZalvaraMeetSettingsProvider;
  }

  @Override
  public MeetSettingsViewmodel get() {
    return newInstance(meetingSettingsRepoProvider.get(), validateZalvaraMeetSettingsProvider.get());
  }

  public static MeetSettingsViewmodel_Factory create(
      Provider<MeetingSettingsRepo> meetingSettingsRepoProvider,
      Provider<ShaadiMeetSettingsValidator> validateZalvaraMeetSettingsProvider) {
    return new MeetSettingsViewmodel_Factory(meetingSettingsRepoProvider, validateZalvaraMeetSettingsProvider);
  }

  public static MeetSettingsViewmodel newInstance(MeetingSettingsRepo meetingSettingsRepo,
      ShaadiMeetSettingsValidator validateZalvaraMeetSettings) {
    return new MeetSettingsViewmodel(meetingSettingsRepo, validateZalvaraMeetSettings);
  }
}
