/*
 * Acts as a Dagger Factory for RvGatingBannerHelper, built from four providers: an
 * RvGatedProfileIconHelper, an IPreferenceHelper, an ExperimentBucket and AppCoroutineDispatchers.
 * The constructor only stores the providers. get() asks each provider for a value at call time, in
 * field order, and passes the four values to newInstance, which calls the RvGatingBannerHelper
 * constructor. create is a static way to build the factory from the same providers, and
 * newInstance can be called on its own when the four values are already at hand.
 */
package app.inject.itsamatch;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.utils.AppCoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExperimentBucketPresenterFactory implements Factory<RvGatingBannerHelper> {
  /**
   * This provider supplies an RvGatedProfileIconHelper, which newInstance passes to the helper as
   * its repository argument.
   */
  private final Provider<RvGatedProfileIconHelper> repositoryProvider;

  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  /**
   * Unlike ExperimentBucketHelperFactory, which wraps its bucket provider in DoubleCheck.lazy,
   * this factory resolves the bucket as soon as get() runs.
   */
  private final Provider<ExperimentBucket> bucketProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public ExperimentBucketPresenterFactory(Provider<RvGatedProfileIconHelper> repositoryProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<ExperimentBucket> bucketProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.bucketProvider = bucketProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public RvGatingBannerHelper get() {
    // The factory keeps no values between calls. Each get() builds a new helper, and whether the
    // dependencies are shared depends only on what the providers return.
    return newInstance(repositoryProvider.get(), preferenceHelperProvider.get(), bucketProvider.get(), dispatchersProvider.get());
  }

  public static ExperimentBucketPresenterFactory create(
      Provider<RvGatedProfileIconHelper> repositoryProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<ExperimentBucket> bucketProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    return new ExperimentBucketPresenterFactory(repositoryProvider, preferenceHelperProvider, bucketProvider, dispatchersProvider);
  }

  public static RvGatingBannerHelper newInstance(RvGatedProfileIconHelper repository,
      IPreferenceHelper preferenceHelper, ExperimentBucket bucket,
      AppCoroutineDispatchers dispatchers) {
    return new RvGatingBannerHelper(repository, preferenceHelper, bucket, dispatchers);
  }
}
