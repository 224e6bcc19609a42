package app.inbox;

import com.zalvara.android.repo.counts.CountLocalProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ScreenViewedHandler on every get(), each time with a value freshly taken from the
 * provider. Nothing is cached.
 */
public final class CountsRepositoryFactory implements Factory<ScreenViewedHandler> {
    private final Provider<CountLocalProvider> countsProvider;

    public CountsRepositoryFactory(Provider<CountLocalProvider> provider) {
        this.countsProvider = provider;
    }

    public static CountsRepositoryFactory create(Provider<CountLocalProvider> provider) {
        return new CountsRepositoryFactory(provider);
    }

    public static ScreenViewedHandler newInstance(CountLocalProvider countLocalProvider) {
        return new ScreenViewedHandler(countLocalProvider);
    }

    @Override
    public ScreenViewedHandler get() {
        return newInstance(this.countsProvider.get());
    }
}
