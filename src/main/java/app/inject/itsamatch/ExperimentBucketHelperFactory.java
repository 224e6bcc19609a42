package app.inject.itsamatch;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unlike the other factories here, this one never resolves the bucket itself.
 * RvGatingVisibilityChecker receives the Provider wrapped in a Lazy, which asks it once, on first
 * use.
 */
public final class ExperimentBucketHelperFactory implements Factory<RvGatingVisibilityChecker> {
  private final Provider<ExperimentBucket> bucketProvider;

  public ExperimentBucketHelperFactory(Provider<ExperimentBucket> bucketProvider) {
    this.bucketProvider = bucketProvider;
  }

  @Override
  public RvGatingVisibilityChecker get() {
    // the provider itself is handed over, not its value
    return newInstance(bucketProvider);
  }

  public static ExperimentBucketHelperFactory create(Provider<ExperimentBucket> bucketProvider) {
    return new ExperimentBucketHelperFactory(bucketProvider);
  }

  /**
   * Takes a Provider, not an ExperimentBucket value.
   */
  public static RvGatingVisibilityChecker newInstance(Provider<ExperimentBucket> bucket) {
    return new RvGatingVisibilityChecker(DoubleCheck.lazy(bucket));
  }
}
