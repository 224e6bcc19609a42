package app.inbox;

import com.zalvara.android.repo.counts.CountLocalProvider;

import dagger.internal.Factory;
import tz.a_2;

/**
 * Builds a new CountsRepositoryModel on every get(), each time with a value freshly taken from the
 * provider. Nothing is cached.
 */
public final class CountsRepositoryFactory implements Factory<CountsRepositoryModel> {
    private final a_2<CountLocalProvider> countsProvider;

    public CountsRepositoryFactory(a_2<CountLocalProvider> provider) {
        this.countsProvider = provider;
    }

    public static CountsRepositoryFactory create(a_2<CountLocalProvider> provider) {
        return new CountsRepositoryFactory(provider);
    }

    public static CountsRepositoryModel newInstance(CountLocalProvider countLocalProvider) {
        return new CountsRepositoryModel(countLocalProvider);
    }

    @Override
    public CountsRepositoryModel get() {
        return newInstance(this.countsProvider.get());
    }
}
