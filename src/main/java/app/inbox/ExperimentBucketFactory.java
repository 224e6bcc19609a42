package app.inbox;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;
import tz.a_2;

/**
 * Each get() builds a new InboxDesignCase from the bucket the provider currently returns.
 */
public final class ExperimentBucketFactory implements Factory<InboxDesignCase> {
    private final a_2<ExperimentBucket> bucketProvider;

    public ExperimentBucketFactory(a_2<ExperimentBucket> provider) {
        this.bucketProvider = provider;
    }

    public static ExperimentBucketFactory create(a_2<ExperimentBucket> provider) {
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
