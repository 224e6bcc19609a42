/*
 * Dagger factory for PreferenceBoundModel. Each get takes a ProfileDao and an IPreferenceHelper
 * from their providers and builds a new model, caching nothing; newInstance skips the providers
 * and uses values the caller supplies.
 */
package app.inbox;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;
import dao.ProfileDao;
import javax.inject.Provider;

public final class PreferenceBoundFactory implements Factory<PreferenceBoundModel> {
    private final Provider<ProfileDao> profileDaoProvider;
    private final Provider<IPreferenceHelper> preferenceProvider;

    public PreferenceBoundFactory(Provider<ProfileDao> provider, Provider<IPreferenceHelper> provider2) {
        this.profileDaoProvider = provider;
        this.preferenceProvider = provider2;
    }

    public static PreferenceBoundFactory create(Provider<ProfileDao> provider, Provider<IPreferenceHelper> provider2) {
        return new PreferenceBoundFactory(provider, provider2);
    }

    public static PreferenceBoundModel newInstance(ProfileDao profileDao, IPreferenceHelper iPreferenceHelper) {
        return new PreferenceBoundModel(profileDao, iPreferenceHelper);
    }

    @Override
    public PreferenceBoundModel get() {
        // The DAO is fetched before the preference helper, matching the argument order of the
        // model's constructor.
        return newInstance(this.profileDaoProvider.get(), this.preferenceProvider.get());
    }
}
