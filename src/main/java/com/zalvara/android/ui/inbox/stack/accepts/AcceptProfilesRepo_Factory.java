/*
 * Supplies AcceptProfilesRepo instances. Four providers are kept from construction, and each get
 * resolves them in a fixed order: preference helper, executors, preference util, then profile
 * repo. It hands the results to newInstance, which calls the repo constructor. create is a static
 * alias for the constructor, and newInstance accepts ready-made objects.
 */
package com.zalvara.android.ui.inbox.stack.accepts;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.data.preference.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import executors.AppExecutors;

import app.chat.block.ProfileViewModelContract;

public final class AcceptProfilesRepo_Factory implements Factory<AcceptProfilesRepo> {
    private final Provider<IPreferenceHelper> preferenceHelperProvider;

    private final Provider<AppExecutors> executorsProvider;

    private final Provider<PreferenceUtil> preferenceUtilProvider;

    private final Provider<ProfileViewModelContract> profileDetailRepoProvider;

    /**
     * No provider is called or null-checked here, so a null one surfaces as a NullPointerException
     * at the first get.
     */
    public AcceptProfilesRepo_Factory(Provider<IPreferenceHelper> preferenceHelperProvider,
            Provider<AppExecutors> executorsProvider,
            Provider<PreferenceUtil> preferenceUtilProvider,
            Provider<ProfileViewModelContract> profileDetailRepoProvider) {
        this.preferenceHelperProvider = preferenceHelperProvider;
        this.executorsProvider = executorsProvider;
        this.preferenceUtilProvider = preferenceUtilProvider;
        this.profileDetailRepoProvider = profileDetailRepoProvider;
    }

    @Override
    public AcceptProfilesRepo get() {
        // Each call builds a new AcceptProfilesRepo. The four argument types are all distinct, so
        // the compiler rejects any reordering.
        return newInstance(preferenceHelperProvider.get(), executorsProvider.get(), preferenceUtilProvider.get(), profileDetailRepoProvider.get());
    }

    public static AcceptProfilesRepo_Factory create(
            Provider<IPreferenceHelper> preferenceHelperProvider,
            Provider<AppExecutors> executorsProvider,
            Provider<PreferenceUtil> preferenceUtilProvider,
            Provider<ProfileViewModelContract> profileDetailRepoProvider) {
        return new AcceptProfilesRepo_Factory(preferenceHelperProvider, executorsProvider, preferenceUtilProvider, profileDetailRepoProvider);
    }

    public static AcceptProfilesRepo newInstance(IPreferenceHelper preferenceHelper,
            AppExecutors executors, PreferenceUtil preferenceUtil,
            ProfileViewModelContract profileDetailRepo) {
        return new AcceptProfilesRepo(preferenceHelper, executors, preferenceUtil, profileDetailRepo);
    }
}
