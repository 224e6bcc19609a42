/*
 * Dagger Factory for PaginationState that needs no dependencies. create() returns one shared
 * factory, built lazily the first time the holder class is touched, while get() makes a new
 * PaginationState on every call.
 */
package app.chat.block;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<PaginationState> {

    private static final class SingletonHolder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    public static SingletonFactory create() {
        return SingletonHolder.INSTANCE;
    }

    public static PaginationState newInstance() {
        return new PaginationState();
    }

    @Override
    public PaginationState get() {
        return newInstance();
    }
}
