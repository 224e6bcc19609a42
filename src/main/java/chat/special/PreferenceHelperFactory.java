/*
 * Builds SpecialMessageSender objects, whose single dependency is an IPreferenceHelper; the sender
 * is the product and the helper is only its input.
 */
package chat.special;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceHelperFactory implements Factory<SpecialMessageSender> {
  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  public PreferenceHelperFactory(Provider<IPreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static PreferenceHelperFactory create(
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    return new PreferenceHelperFactory(preferenceHelperProvider);
  }

  public static SpecialMessageSender newInstance(IPreferenceHelper preferenceHelper) {
    return new SpecialMessageSender(preferenceHelper);
  }

  @Override
  public SpecialMessageSender get() {
    // Constructs a new sender on every call, with the helper taken from its provider each time.
    return newInstance(preferenceHelperProvider.get());
  }
}
