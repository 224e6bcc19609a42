/*
 * Dagger factory producing EmiPlanRepositoryImpl from an EmiDetailsApi and an IPreferenceHelper.
 * create() stores both providers. Each get() resolves the API first and the preference helper
 * second, then constructs a new repository through newInstance().
 */
package app.di.injectors;

import com.zalvara.android.data.preference.IPreferenceHelper;

import emi.EmiDetailsApi;

import javax.inject.Provider;

public final class PreferenceRepositoryFactory implements dagger.internal.Factory<EmiPlanRepositoryImpl> {
  private final Provider<EmiDetailsApi> emiDetailsApiProvider;

  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  public PreferenceRepositoryFactory(
      Provider<EmiDetailsApi> emiDetailsApiProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    this.emiDetailsApiProvider = emiDetailsApiProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public EmiPlanRepositoryImpl get() {
    return newInstance(emiDetailsApiProvider.get(), preferenceHelperProvider.get());
  }

  public static PreferenceRepositoryFactory create(
      Provider<EmiDetailsApi> emiDetailsApiProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    return new PreferenceRepositoryFactory(emiDetailsApiProvider, preferenceHelperProvider);
  }

  /**
   * The same constructor call that get() makes, usable with ready instances. The API comes first
   * and the preference helper second, matching the EmiPlanRepositoryImpl constructor.
   */
  public static EmiPlanRepositoryImpl newInstance(
      EmiDetailsApi emiDetailsApi, IPreferenceHelper preferenceHelper) {
    return new EmiPlanRepositoryImpl(emiDetailsApi, preferenceHelper);
  }
}
