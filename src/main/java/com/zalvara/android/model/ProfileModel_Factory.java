/*
 * Builds ProfileModel for Dagger from an EmailDataSource and an EmailValidator. get() resolves
 * each provider on every call, so each call makes a new ProfileModel. create() only records the
 * providers, and newInstance() lets callers pass the values directly.
 */
package com.zalvara.android.model;

import dagger.internal.Factory;

import email.settings.dialog.EmailDataSource;
import email.settings.dialog.EmailValidator;

import javax.inject.Provider;

public final class ProfileModel_Factory implements Factory<ProfileModel> {
  private final Provider<EmailDataSource> repoProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  public ProfileModel_Factory(Provider<EmailDataSource> repoProvider,
      Provider<EmailValidator> emailValidatorProvider) {
    this.repoProvider = repoProvider;
    this.emailValidatorProvider = emailValidatorProvider;
  }

  @Override
  public ProfileModel get() {
    // Data source first and validator second, matching the ProfileModel constructor; both are
    // fetched again on every call.
    return newInstance(repoProvider.get(), emailValidatorProvider.get());
  }

  public static ProfileModel_Factory create(Provider<EmailDataSource> repoProvider,
      Provider<EmailValidator> emailValidatorProvider) {
    return new ProfileModel_Factory(repoProvider, emailValidatorProvider);
  }

  public static ProfileModel newInstance(EmailDataSource repository,
      EmailValidator emailValidator) {
    return new ProfileModel(repository, emailValidator);
  }
}
