/*
 * Supplies NumberVerificationRepository to Dagger by delegating construction to a
 * NumberVerificationModule instead of calling a constructor. The module object is held as is,
 * while the five other dependencies stay behind providers until get(). get() resolves them all and
 * routes them through newInstance to the module's createRepository, and a null result from the
 * module is rejected rather than handed back.
 */
package app.di.provider2;

import app.numberverification.state.NumberVerificationApi;
import app.numberverification.state.NumberVerificationRepository;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.repo.ErrorLabelRepo;

import executors.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rog.RogOverviewApi;

import javax.inject.Provider;

public final class RepositoryProvider implements Factory<NumberVerificationRepository> {
    /**
     * Stored directly rather than as a Provider, so every get() calls this same module instance.
     */
    private final NumberVerificationModule module;
    private final Provider<NumberVerificationApi> serviceProvider;
    private final Provider<RogOverviewApi> rogOverviewApiProvider;
    private final Provider<IPreferenceHelper> helperProvider;
    private final Provider<AppExecutors> appExecutorsProvider;
    private final Provider<ErrorLabelRepo> repositoryProvider;

    public RepositoryProvider(NumberVerificationModule numberVerificationModule, Provider<NumberVerificationApi> provider, Provider<RogOverviewApi> provider2, Provider<IPreferenceHelper> provider3, Provider<AppExecutors> provider4, Provider<ErrorLabelRepo> provider5) {
        this.module = numberVerificationModule;
        this.serviceProvider = provider;
        this.rogOverviewApiProvider = provider2;
        this.helperProvider = provider3;
        this.appExecutorsProvider = provider4;
        this.repositoryProvider = provider5;
    }

    public static RepositoryProvider create(NumberVerificationModule numberVerificationModule, Provider<NumberVerificationApi> provider, Provider<RogOverviewApi> provider2, Provider<IPreferenceHelper> provider3, Provider<AppExecutors> provider4, Provider<ErrorLabelRepo> provider5) {
        return new RepositoryProvider(numberVerificationModule, provider, provider2, provider3, provider4, provider5);
    }

    public static NumberVerificationRepository newInstance(NumberVerificationModule numberVerificationModule, NumberVerificationApi numberVerificationApi, RogOverviewApi rogOverviewApi, IPreferenceHelper iPreferenceHelper, AppExecutors appExecutors, ErrorLabelRepo errorLabelRepo) {
        // The module alone decides how the repository is built; this method only forwards
        // arguments in the order createRepository expects: api, overview api, preference helper,
        // executors, error label repo. A null result makes the check below throw a
        // NullPointerException instead of returning null.
        NumberVerificationRepository instance = numberVerificationModule.createRepository(numberVerificationApi, rogOverviewApi, iPreferenceHelper, appExecutors, errorLabelRepo);
        // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(instance);
    }

    @Override
    public NumberVerificationRepository get() {
        // All five providers are resolved on each call before the module is invoked, so a provider
        // that throws stops the call before createRepository runs.
        return newInstance(this.module, this.serviceProvider.get(), this.rogOverviewApiProvider.get(), this.helperProvider.get(), this.appExecutorsProvider.get(), this.repositoryProvider.get());
    }
}
