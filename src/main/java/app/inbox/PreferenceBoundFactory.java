package app.inbox;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;
import profile.ProfileDao;
import tz.a_2;

/**
 * Each get() builds a new PreferenceBoundModel. Arguments are taken in constructor order: the
 * ProfileDao first, then the preference helper.
 */
public final class PreferenceBoundFactory implements Factory<PreferenceBoundModel> {
    private final a_2<ProfileDao> profileDaoProvider;
    private final a_2<IPreferenceHelper> preferenceProvider;

    public PreferenceBoundFactory(a_2<ProfileDao> provider, a_2<IPreferenceHelper> provider2) {
        this.profileDaoProvider = provider;
        this.preferenceProvider = provider2;
    }

    public static PreferenceBoundFactory create(a_2<ProfileDao> provider, a_2<IPreferenceHelper> provider2) {
        return new PreferenceBoundFactory(provider, provider2);
    }

    public static PreferenceBoundModel newInstance(ProfileDao profileDao, IPreferenceHelper iPreferenceHelper) {
        return new PreferenceBoundModel(profileDao, iPreferenceHelper);
    }

    @Override
    public PreferenceBoundModel get() {
        return newInstance(this.profileDaoProvider.get(), this.preferenceProvider.get());
    }
}
