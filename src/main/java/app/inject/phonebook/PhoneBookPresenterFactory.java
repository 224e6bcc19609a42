/*
 * Acts as a Dagger Factory for PhoneBookRepository, built from a ProfileViewModelContract and an
 * IPreferenceHelper. The constructor stores the two providers. get() resolves both and passes them
 * to newInstance, which calls the constructor in the order dataSource, preferenceHelper.
 */
package app.inject.phonebook;

import app.chat.block.ProfileViewModelContract;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneBookPresenterFactory implements Factory<PhoneBookRepository> {
  /**
   * The ProfileViewModelContract from this provider is passed to PhoneBookRepository as its
   * dataSource argument.
   */
  private final Provider<ProfileViewModelContract> dataSourceProvider;

  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  public PhoneBookPresenterFactory(Provider<ProfileViewModelContract> dataSourceProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public PhoneBookRepository get() {
    // Nothing is cached, so every get() returns a new repository built from whatever the providers
    // return at that moment.
    return newInstance(dataSourceProvider.get(), preferenceHelperProvider.get());
  }

  public static PhoneBookPresenterFactory create(
      Provider<ProfileViewModelContract> dataSourceProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    return new PhoneBookPresenterFactory(dataSourceProvider, preferenceHelperProvider);
  }

  public static PhoneBookRepository newInstance(ProfileViewModelContract dataSource,
      IPreferenceHelper preferenceHelper) {
    return new PhoneBookRepository(dataSource, preferenceHelper);
  }
}
