/*
 * Creates ProfileRepository instances for Dagger from a preference helper, a preference utility
 * and a set of ProfileSource objects. get() pulls one value from each of the three stored
 * providers in constructor order and hands them to newInstance(), so every call yields a fresh
 * repository.
 */
package app.profile.source;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.data.preference.PreferenceUtil;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<ProfileRepository> {
  private final Provider<IPreferenceHelper> helperProvider;

  private final Provider<PreferenceUtil> utilProvider;

  /**
   * Yields all sources at once as a single Set; whatever it returns, including an empty set, is
   * passed to the repository unchanged.
   */
  private final Provider<Set<ProfileSource>> setProvider;

  public PreferenceStoreFactory(Provider<IPreferenceHelper> helperProvider,
      Provider<PreferenceUtil> utilProvider, Provider<Set<ProfileSource>> setProvider) {
    this.helperProvider = helperProvider;
    this.utilProvider = utilProvider;
    this.setProvider = setProvider;
  }

  @Override
  public ProfileRepository get() {
    return newInstance(helperProvider.get(), utilProvider.get(), setProvider.get());
  }

  public static PreferenceStoreFactory create(Provider<IPreferenceHelper> helperProvider,
      Provider<PreferenceUtil> utilProvider, Provider<Set<ProfileSource>> setProvider) {
    return new PreferenceStoreFactory(helperProvider, utilProvider, setProvider);
  }

  /**
   * The argument order matches the ProfileRepository constructor: helper, then util, then the
   * source set.
   */
  public static ProfileRepository newInstance(IPreferenceHelper preferenceHelper,
      PreferenceUtil preferenceUtil, Set<ProfileSource> profileSourceSet) {
    return new ProfileRepository(preferenceHelper, preferenceUtil, profileSourceSet);
  }
}
