/*
 * Dagger factory for InboxDesignCase. Each get takes an ExperimentBucket from the provider and
 * builds a new instance, never cached; newInstance builds one directly from a bucket the caller
 * already holds.
 */
package app.inbox;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExperimentBucketFactory implements Factory<InboxDesignCase> {
    private final Provider<ExperimentBucket> bucketProvider;

    public ExperimentBucketFactory(Provider<ExperimentBucket> provider) {
        this.bucketProvider = provider;
    }

    public static ExperimentBucketFactory create(Provider<ExperimentBucket> provider) {
        return new ExperimentBucketFactory(provider);
    }

    public static InboxDesignCase newInstance(ExperimentBucket experimentBucket) {
        return new InboxDesignCase(experimentBucket);
    }

    @Override
    public InboxDesignCase get() {
        return newInstance(this.bucketProvider.get());
    }
}
