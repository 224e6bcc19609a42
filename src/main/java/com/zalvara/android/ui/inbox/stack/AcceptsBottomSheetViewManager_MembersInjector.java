/*
 * Dagger members injector for AcceptsBottomSheetViewManager. It holds a provider for the
 * write-message ExperimentBucket. On each injectMembers call it takes one instance from the
 * provider and stores it in the manager's experimentBucketForWriteMessage field. create is the
 * static way to build the injector. The static setter assigns the field directly with a value
 * already in hand.
 */
package com.zalvara.android.ui.inbox.stack;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptsBottomSheetViewManager_MembersInjector implements MembersInjector<AcceptsBottomSheetViewManager> {

  private final Provider<ExperimentBucket> experimentBucketForWriteMessageProvider;

  public AcceptsBottomSheetViewManager_MembersInjector(Provider<ExperimentBucket> experimentBucketForWriteMessageProvider) {

    this.experimentBucketForWriteMessageProvider = experimentBucketForWriteMessageProvider;
  }

  public static MembersInjector<AcceptsBottomSheetViewManager> create(Provider<ExperimentBucket> experimentBucketForWriteMessageProvider) {
      return new AcceptsBottomSheetViewManager_MembersInjector(experimentBucketForWriteMessageProvider);
  }

  @Override
  public void injectMembers(AcceptsBottomSheetViewManager instance) {

    // The provider is asked again on every injection, so whether two managers share one bucket
    // depends on how that provider is bound.
    injectExperimentBucketForWriteMessage(instance, experimentBucketForWriteMessageProvider.get());
  }

  public static void injectExperimentBucketForWriteMessage(AcceptsBottomSheetViewManager instance,
      ExperimentBucket experimentBucketForWriteMessage) {
    instance.experimentBucketForWriteMessage = experimentBucketForWriteMessage;
  }
}
