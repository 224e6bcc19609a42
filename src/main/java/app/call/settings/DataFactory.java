/*
 * Hands out a new DefaultCallSettingsMapper on every get() call, with no dependencies; the factory
 * object itself is shared through getInstance().
 */
package app.call.settings;

import dagger.internal.Factory;

public final class DataFactory implements Factory<DefaultCallSettingsMapper> {
  @Override
  public DefaultCallSettingsMapper get() {
    return newInstance();
  }

  public static DataFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static DefaultCallSettingsMapper newInstance() {
    return new DefaultCallSettingsMapper();
  }

  /**
   * The JVM initializes this holder, creating INSTANCE once, on the first getInstance() call.
   */
  private static final class SingletonHolder {
    private static final DataFactory INSTANCE = new DataFactory();
  }
}
