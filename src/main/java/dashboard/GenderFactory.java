/*
 * Supplies a GenderEnum to Dagger: each get() pulls an IPreferenceHelper from its provider and
 * passes it to the ProfileTagResolver module's resolveGender, and a null result is rejected rather
 * than injected.
 */
package dashboard;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.ui.profile.detail.data.GenderEnum;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GenderFactory implements Factory<GenderEnum> {
  private final ProfileTagResolver genderModule;

  private final Provider<IPreferenceHelper> helperProvider;

  public GenderFactory(ProfileTagResolver genderModule,
      Provider<IPreferenceHelper> helperProvider) {
    this.genderModule = genderModule;
    this.helperProvider = helperProvider;
  }

  public static GenderFactory create(ProfileTagResolver genderModule,
      Provider<IPreferenceHelper> helperProvider) {
    return new GenderFactory(genderModule, helperProvider);
  }

  /**
   * Static, so it can be called without a factory instance; checkNotNullFromProvides throws if
   * resolveGender returns null.
   */
  public static GenderEnum provideGender(ProfileTagResolver instance, IPreferenceHelper helper) {
    return Preconditions.checkNotNullFromProvides(instance.resolveGender(helper));
  }

  @Override
  public GenderEnum get() {
    return provideGender(genderModule, helperProvider.get());
  }
}
