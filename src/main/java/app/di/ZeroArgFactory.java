/*
 * Supplies ProfilePagingStore objects that need no dependencies; get() makes a new one on each
 * call.
 */
package app.di;

import dagger.internal.Factory;

public final class ZeroArgFactory implements Factory<ProfilePagingStore> {

    /**
     * The JVM initializes this holder on the first getInstance() call, so INSTANCE is created
     * once, lazily.
     */
    private static final class SingletonHolder {
        private static final ZeroArgFactory INSTANCE = new ZeroArgFactory();
    }

    public static ZeroArgFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static ProfilePagingStore newInstance() {
        return new ProfilePagingStore();
    }

    @Override
    public ProfilePagingStore get() {
        return newInstance();
    }
}
