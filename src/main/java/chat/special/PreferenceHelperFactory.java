package chat.special;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Each get() builds a new SpecialMessageSender, pulling the preference helper from the provider at
 * call time.
 */
public final class PreferenceHelperFactory implements Factory<SpecialMessageSender> {
  private final a_2<IPreferenceHelper> preferenceHelperProvider;

  public PreferenceHelperFactory(a_2<IPreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static PreferenceHelperFactory create(
      a_2<IPreferenceHelper> preferenceHelperProvider) {
    return new PreferenceHelperFactory(preferenceHelperProvider);
  }

  /**
   * Lets callers build one from an already resolved helper.
   */
  public static SpecialMessageSender newInstance(IPreferenceHelper preferenceHelper) {
    return new SpecialMessageSender(preferenceHelper);
  }

  @Override
  public SpecialMessageSender get() {
    return newInstance(preferenceHelperProvider.get());
  }
}
