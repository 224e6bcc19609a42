/*
 * Dagger factory for ShowMessageUsecase. It holds one preference helper provider and two
 * ExperimentBucket providers. Each get pulls one value from each provider and constructs a new use
 * case. newInstance builds one from values already in hand.
 */
package com.zalvara.android.ui.inbox.stack;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowMessageUsecase_Factory implements Factory<ShowMessageUsecase> {
  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  /**
   * bucketProvider and cardTintBucketProvider have the same type, so only their position tells
   * them apart. Swapping them anywhere along the chain would still compile but would hand each
   * bucket to the wrong parameter.
   */
  private final Provider<ExperimentBucket> bucketProvider;

  private final Provider<ExperimentBucket> cardTintBucketProvider;

  public ShowMessageUsecase_Factory(Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<ExperimentBucket> bucketProvider,
      Provider<ExperimentBucket> cardTintBucketProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.bucketProvider = bucketProvider;
    this.cardTintBucketProvider = cardTintBucketProvider;
  }

  @Override
  public ShowMessageUsecase get() {
    // The arguments follow the constructor's order: the preference helper, then bucket, then
    // cardTintBucket.
    return newInstance(preferenceHelperProvider.get(), bucketProvider.get(), cardTintBucketProvider.get());
  }

  public static ShowMessageUsecase_Factory create(Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<ExperimentBucket> bucketProvider, Provider<ExperimentBucket> cardTintBucketProvider) {
    return new ShowMessageUsecase_Factory(preferenceHelperProvider, bucketProvider, cardTintBucketProvider);
  }

  public static ShowMessageUsecase newInstance(IPreferenceHelper preferenceHelper,
      ExperimentBucket bucket, ExperimentBucket cardTintBucket) {
    return new ShowMessageUsecase(preferenceHelper, bucket, cardTintBucket);
  }
}
