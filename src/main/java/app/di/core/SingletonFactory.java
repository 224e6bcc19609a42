/*
 * Supplies SingletonInstance objects. The factory itself is one shared object, but get() builds a
 * new SingletonInstance on every call.
 */
package app.di.core;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<SingletonInstance> {
  // Holds the single shared factory instance.
  private static final class SingletonHolder {
    /**
     * The holder class is initialized on the first getInstance() call, and the JVM makes that
     * initialization happen once and in a thread-safe way.
     */
    private static final SingletonFactory INSTANCE = new SingletonFactory();
  }

  public static SingletonFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static SingletonInstance create() {
    return new SingletonInstance();
  }

  @Override
  public SingletonInstance get() {
    return create();
  }
}
