/*
 * Builds a ProfileCardService from a Retrofit instance, header values, preference helpers, app
 * config and an experiment bucket. get() resolves five of the six providers, but it passes the
 * headers provider through unresolved. The service therefore receives a Provider and decides
 * itself when to read the header map.
 */
package app.di.network;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import config.AppConfigRepository;

import dagger.internal.Factory;

import java.util.Map;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ApiFactory implements Factory<ProfileCardService> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Map<String, String>> headersProvider;

  private final Provider<PreferenceUtil> prefUtilProvider;

  /**
   * Holds an AppConfigRepository, which the constructor receives as appDataRepository.
   */
  private final Provider<AppConfigRepository> countsProvider;

  private final Provider<ExperimentBucket> bucketProvider;

  private final Provider<IPreferenceHelper> prefHelperProvider;

  public ApiFactory(
      Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> headersProvider,
      Provider<PreferenceUtil> prefUtilProvider,
      Provider<AppConfigRepository> countsProvider,
      Provider<ExperimentBucket> bucketProvider,
      Provider<IPreferenceHelper> prefHelperProvider) {
                this.retrofitProvider = retrofitProvider;
                this.headersProvider = headersProvider;
                this.prefUtilProvider = prefUtilProvider;
                this.countsProvider = countsProvider;
                this.bucketProvider = bucketProvider;
                this.prefHelperProvider = prefHelperProvider;
              }

  public static ApiFactory create(
      Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> headersProvider,
      Provider<PreferenceUtil> prefUtilProvider,
      Provider<AppConfigRepository> countsProvider,
      Provider<ExperimentBucket> bucketProvider,
      Provider<IPreferenceHelper> prefHelperProvider) {
                return new ApiFactory(retrofitProvider, headersProvider, prefUtilProvider, countsProvider, bucketProvider, prefHelperProvider);
              }

  /**
   * The second parameter is a Provider, not a Map, so a caller of newInstance must also pass a
   * provider for the headers.
   */
  public static ProfileCardService newInstance(
      Retrofit retrofit,
      Provider<Map<String, String>> headers,
      PreferenceUtil prefUtil,
      AppConfigRepository appDataRepository,
      ExperimentBucket bucket,
      IPreferenceHelper preferenceHelper) {
                return new ProfileCardService(retrofit, headers, prefUtil, appDataRepository, bucket, preferenceHelper);
              }

  @Override
  public ProfileCardService get() {
    // headersProvider is passed as is, without get(), to match the Provider parameter of
    // newInstance. The other five providers are read on every call.
    return newInstance(retrofitProvider.get(), headersProvider, prefUtilProvider.get(), countsProvider.get(), bucketProvider.get(), prefHelperProvider.get());
  }
}
