/*
 * A Dagger factory that builds a PhotoUploadCache around a preference helper. get resolves the
 * helper provider on each call and newInstance wraps the result, so every call returns a new cache
 * object over whatever helper the provider supplies.
 */
package app.di.repo;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepoFactory implements Factory<PhotoUploadCache> {
  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  public RepoFactory(Provider<IPreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public PhotoUploadCache get() {
    return newInstance(preferenceHelperProvider.get());
  }

  public static RepoFactory create(Provider<IPreferenceHelper> preferenceHelperProvider) {
    return new RepoFactory(preferenceHelperProvider);
  }

  public static PhotoUploadCache newInstance(IPreferenceHelper preferenceHelper) {
    return new PhotoUploadCache(preferenceHelper);
  }
}
