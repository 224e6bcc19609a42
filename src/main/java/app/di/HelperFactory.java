/*
 * Assembles ProfileRepository objects. get() resolves a ProfileApiClient, AppExecutors,
 * IPreferenceHelper and ErrorLabelRepo from the stored providers and passes them, in that order,
 * to newInstance, which calls the ProfileRepository constructor once per get().
 */
package app.di;

import executors.AppExecutors;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.repo.ErrorLabelRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelperFactory implements Factory<ProfileRepository> {
    private final Provider<ProfileApiClient> sourceProvider;
    /**
     * Holds the AppExecutors provider, which is the second constructor argument; the
     * ProfileApiClient comes from sourceProvider.
     */
    private final Provider<AppExecutors> apiProvider;
    private final Provider<IPreferenceHelper> helperProvider;
    private final Provider<ErrorLabelRepo> repoProvider;

    public HelperFactory(Provider<ProfileApiClient> provider, Provider<AppExecutors> provider2, Provider<IPreferenceHelper> provider3, Provider<ErrorLabelRepo> provider4) {
        this.sourceProvider = provider;
        this.apiProvider = provider2;
        this.helperProvider = provider3;
        this.repoProvider = provider4;
    }

    public static HelperFactory create(Provider<ProfileApiClient> provider, Provider<AppExecutors> provider2, Provider<IPreferenceHelper> provider3, Provider<ErrorLabelRepo> provider4) {
        return new HelperFactory(provider, provider2, provider3, provider4);
    }

    /**
     * The four parameters are passed straight through, so their order must match the
     * ProfileRepository constructor.
     */
    public static ProfileRepository newInstance(ProfileApiClient profileApiClient, AppExecutors appExecutors, IPreferenceHelper iPreferenceHelper, ErrorLabelRepo errorLabelRepo) {
        return new ProfileRepository(profileApiClient, appExecutors, iPreferenceHelper, errorLabelRepo);
    }

    @Override
    public ProfileRepository get() {
        return newInstance(this.sourceProvider.get(), this.apiProvider.get(), this.helperProvider.get(), this.repoProvider.get());
    }
}
