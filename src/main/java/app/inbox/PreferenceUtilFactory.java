/*
 * Dagger factory for UpgradeTimerTracker, built from a PreferenceUtil and an IDateProvider. Each
 * get takes one value from each provider and builds a new tracker, caching nothing; newInstance
 * builds one from values the caller already holds.
 */
package app.inbox;

import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.model.relationship.IDateProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferenceUtilFactory implements Factory<UpgradeTimerTracker> {
    private final Provider<IDateProvider> dateProvider;
    private final Provider<PreferenceUtil> prefUtilProvider;

    /**
     * The first provider supplies the PreferenceUtil and the second the date source, the same
     * order the tracker constructor takes them.
     */
    public PreferenceUtilFactory(Provider<PreferenceUtil> provider, Provider<IDateProvider> provider2) {
        this.prefUtilProvider = provider;
        this.dateProvider = provider2;
    }

    public static PreferenceUtilFactory create(Provider<PreferenceUtil> provider, Provider<IDateProvider> provider2) {
        return new PreferenceUtilFactory(provider, provider2);
    }

    public static UpgradeTimerTracker newInstance(PreferenceUtil preferenceUtil, IDateProvider dateProvider) {
        return new UpgradeTimerTracker(preferenceUtil, dateProvider);
    }

    @Override
    public UpgradeTimerTracker get() {
        return newInstance(this.prefUtilProvider.get(), this.dateProvider.get());
    }
}
