/*
 * Dagger factory that wraps the AppPreferenceHelper taken from its provider in a new
 * PreferenceHelperWrapper.
 */
package presenter;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProvideHelperFactory implements Factory<PreferenceHelperWrapper> {
  private final Provider<AppPreferenceHelper> helperProvider;

  public ProvideHelperFactory(Provider<AppPreferenceHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static ProvideHelperFactory create(Provider<AppPreferenceHelper> helperProvider) {
    return new ProvideHelperFactory(helperProvider);
  }

  public static PreferenceHelperWrapper provideHelper(AppPreferenceHelper helper) {
    return new PreferenceHelperWrapper(helper);
  }

  @Override
  public PreferenceHelperWrapper get() {
    return provideHelper(helperProvider.get());
  }
}
