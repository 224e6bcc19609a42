/*
 * Wraps one IAcceptedProfiles.Repo provider: every get resolves that provider and passes the
 * result to newInstance, which returns a new AcceptedProfileUseCase. create is a static alias for
 * the constructor.
 */
package com.zalvara.android.ui.inbox.stack.accepts;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcceptedProfileUseCase_Factory implements Factory<AcceptedProfileUseCase> {
    private final Provider<IAcceptedProfiles.Repo> repoProvider;

    public AcceptedProfileUseCase_Factory(Provider<IAcceptedProfiles.Repo> repoProvider) {
        this.repoProvider = repoProvider;
    }

    @Override
    public AcceptedProfileUseCase get() {
        // The provider is resolved on every call and not cached by this factory.
        return newInstance(repoProvider.get());
    }

    public static AcceptedProfileUseCase_Factory create(
            Provider<IAcceptedProfiles.Repo> repoProvider) {
        return new AcceptedProfileUseCase_Factory(repoProvider);
    }

    public static AcceptedProfileUseCase newInstance(IAcceptedProfiles.Repo repo) {
        return new AcceptedProfileUseCase(repo);
    }
}
