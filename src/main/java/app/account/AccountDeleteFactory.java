/*
 * Wires the four dependencies a DeleteResult needs. The constructor or create() stores one
 * Provider per dependency. Each get() pulls a value from every provider and hands them to
 * newInstance, which calls the DeleteResult constructor. Nothing is cached, so two get() calls
 * yield two distinct DeleteResult objects.
 */
package app.account;

import com.zalvara.android.data.network.soa_api.account_delete.AccountDeleteAPI;
import com.zalvara.android.data.preference.AppPreferenceHelper;

import app.tracking3.TrackerManager;

import session.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a new DeleteResult per get().
 */
public final class AccountDeleteFactory implements Factory<DeleteResult> {
    /**
     * Providers are kept rather than resolved values, so each dependency is looked up only when
     * get() runs, not when the factory is built.
     */
    private final Provider<TrackerManager> trackerManagerProvider;
    private final Provider<SessionRepository> sessionProvider;
    private final Provider<AppPreferenceHelper> preferenceProvider;
    private final Provider<AccountDeleteAPI> deleteApiProvider;

    public AccountDeleteFactory(Provider<TrackerManager> provider, Provider<SessionRepository> provider2, Provider<AppPreferenceHelper> provider3, Provider<AccountDeleteAPI> provider4) {
        this.trackerManagerProvider = provider;
        this.sessionProvider = provider2;
        this.preferenceProvider = provider3;
        this.deleteApiProvider = provider4;
    }

    public static AccountDeleteFactory create(Provider<TrackerManager> provider, Provider<SessionRepository> provider2, Provider<AppPreferenceHelper> provider3, Provider<AccountDeleteAPI> provider4) {
        return new AccountDeleteFactory(provider, provider2, provider3, provider4);
    }

    public static DeleteResult newInstance(TrackerManager trackerManager, SessionRepository sessionRepository, AppPreferenceHelper appPreferenceHelper, AccountDeleteAPI accountDeleteAPI) {
        return new DeleteResult(trackerManager, sessionRepository, appPreferenceHelper, accountDeleteAPI);
    }

    @Override
    public DeleteResult get() {
        // Java evaluates arguments left to right, so the providers are queried in field order:
        // tracker, session, preferences, then the delete API.
        return newInstance(this.trackerManagerProvider.get(), this.sessionProvider.get(), this.preferenceProvider.get(), this.deleteApiProvider.get());
    }
}
