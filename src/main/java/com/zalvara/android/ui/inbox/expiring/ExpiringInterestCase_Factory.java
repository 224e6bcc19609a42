/*
 * Builds ExpiringInterestCase objects for the dependency injection graph from an experiment bucket
 * and an inbox design case. The constructor only stores the providers. They are resolved inside
 * get(), so each get() call pulls current values and returns a new instance. create() wraps
 * providers, while newInstance() takes ready objects.
 */
package com.zalvara.android.ui.inbox.expiring;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.inbox.InboxDesignCase;

public final class ExpiringInterestCase_Factory implements Factory<ExpiringInterestCase> {
  private final Provider<ExperimentBucket> experimentExpiringInterestBucketProvider;

  private final Provider<InboxDesignCase> inboxDesignCaseProvider;

  public ExpiringInterestCase_Factory(
      Provider<ExperimentBucket> experimentExpiringInterestBucketProvider,
      Provider<InboxDesignCase> inboxDesignCaseProvider) {
    this.experimentExpiringInterestBucketProvider = experimentExpiringInterestBucketProvider;
    this.inboxDesignCaseProvider = inboxDesignCaseProvider;
  }

  @Override
  public ExpiringInterestCase get() {
    // Providers are resolved in constructor-argument order, bucket first. Whether the two values
    // are shared across calls depends on how those providers are scoped.
    return newInstance(experimentExpiringInterestBucketProvider.get(), inboxDesignCaseProvider.get());
  }

  public static ExpiringInterestCase_Factory create(
      Provider<ExperimentBucket> experimentExpiringInterestBucketProvider,
      Provider<InboxDesignCase> inboxDesignCaseProvider) {
    return new ExpiringInterestCase_Factory(experimentExpiringInterestBucketProvider, inboxDesignCaseProvider);
  }

  public static ExpiringInterestCase newInstance(ExperimentBucket experimentExpiringInterestBucket,
      InboxDesignCase inboxDesignCase) {
    return new ExpiringInterestCase(experimentExpiringInterestBucket, inboxDesignCase);
  }
}
