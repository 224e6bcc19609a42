/*
 * Factory for PartnerPreferenceSuggestionViewModel, which needs no dependencies. One shared
 * factory is exposed through instance(), while get() still builds a new view model every time.
 */
package app.di.factory;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<PartnerPreferenceSuggestionViewModel> {

    /**
     * The JVM initializes this holder class only on first access, so INSTANCE is created lazily
     * and only once.
     */
    private static final class SingletonHolder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    public static SingletonFactory instance() {
        return SingletonHolder.INSTANCE;
    }

    public static PartnerPreferenceSuggestionViewModel newInstance() {
        return new PartnerPreferenceSuggestionViewModel();
    }

    @Override
    public PartnerPreferenceSuggestionViewModel get() {
        return newInstance();
    }
}
