package app.di.provider2;

import app.numberverification.state.NumberVerificationApi;
import app.numberverification.state.NumberVerificationRepository;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.repo.ErrorLabelRepo;

import executors.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rogoverview.RogOverviewApi;

import tz.a_2;

/**
 * The repository comes from NumberVerificationModule, not from a constructor, so how it is built
 * and whether it is reused are both decided by createRepository.
 */
public final class RepositoryProvider implements Factory<NumberVerificationRepository> {
    /**
     * Held directly rather than through a supplier, so every get() uses this same module object.
     */
    private final NumberVerificationModule module;
    private final a_2<NumberVerificationApi> serviceProvider;
    private final a_2<RogOverviewApi> cacheProvider;
    private final a_2<IPreferenceHelper> helperProvider;
    private final a_2<AppExecutors> adapterProvider;
    private final a_2<ErrorLabelRepo> repositoryProvider;

    /**
     * The argument order decides the field: api, overview api, preference helper, executors, error
     * label repo.
     */
    public RepositoryProvider(NumberVerificationModule numberVerificationModule, a_2<NumberVerificationApi> provider, a_2<RogOverviewApi> provider2, a_2<IPreferenceHelper> provider3, a_2<AppExecutors> provider4, a_2<ErrorLabelRepo> provider5) {
        this.module = numberVerificationModule;
        this.serviceProvider = provider;
        this.cacheProvider = provider2;
        this.helperProvider = provider3;
        this.adapterProvider = provider4;
        this.repositoryProvider = provider5;
    }

    public static RepositoryProvider create(NumberVerificationModule numberVerificationModule, a_2<NumberVerificationApi> provider, a_2<RogOverviewApi> provider2, a_2<IPreferenceHelper> provider3, a_2<AppExecutors> provider4, a_2<ErrorLabelRepo> provider5) {
        return new RepositoryProvider(numberVerificationModule, provider, provider2, provider3, provider4, provider5);
    }

    public static NumberVerificationRepository newInstance(NumberVerificationModule numberVerificationModule, NumberVerificationApi numberVerificationApi, RogOverviewApi rogOverviewApi, IPreferenceHelper iPreferenceHelper, AppExecutors appExecutors, ErrorLabelRepo errorLabelRepo) {
        // The argument order must match createRepository's signature; several of these types could
        // be swapped unnoticed if reordered.
        NumberVerificationRepository instance = numberVerificationModule.createRepository(numberVerificationApi, rogOverviewApi, iPreferenceHelper, appExecutors, errorLabelRepo);
        // The module's result is passed through Preconditions.d before it is returned.
        return Preconditions.d(instance);
    }

    @Override
    public NumberVerificationRepository get() {
        // Each call fetches all five dependencies again and calls createRepository again.
        return newInstance(this.module, this.serviceProvider.get(), this.cacheProvider.get(), this.helperProvider.get(), this.adapterProvider.get(), this.repositoryProvider.get());
    }
}
