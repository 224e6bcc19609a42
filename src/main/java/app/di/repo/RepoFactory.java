package app.di.repo;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;
import tz.a_2;

/**
 * Each get() builds a new PhotoUploadCache around whatever preference helper the provider returns.
 */
public final class RepoFactory implements Factory<PhotoUploadCache> {
  private final a_2<IPreferenceHelper> preferenceHelperProvider;

  public RepoFactory(a_2<IPreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public PhotoUploadCache get() {
    return newInstance(preferenceHelperProvider.get());
  }

  public static RepoFactory create(a_2<IPreferenceHelper> preferenceHelperProvider) {
    return new RepoFactory(preferenceHelperProvider);
  }

  public static PhotoUploadCache newInstance(IPreferenceHelper preferenceHelper) {
    return new PhotoUploadCache(preferenceHelper);
  }
}
