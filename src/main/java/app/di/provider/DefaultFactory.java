/*
 * A Dagger factory for DefaultService, which needs no inputs. create always returns one shared
 * factory held in a lazily loaded holder class, yet get still builds a new service on each call.
 */
package app.di.provider;

import dagger.internal.Factory;

public final class DefaultFactory implements Factory<DefaultService> {
  @Override
  public DefaultService get() {
    return newInstance();
  }

  public static DefaultFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultService newInstance() {
    return new DefaultService();
  }

  private static final class InstanceHolder {
    private static final DefaultFactory INSTANCE = new DefaultFactory();
  }
}
