/*
 * Acts as a Dagger Factory that returns a new PlainObject on each get() call. The factory itself
 * is a single instance, held in a nested class that the JVM initializes on the first getInstance()
 * call.
 */
package app.factory;

import dagger.internal.Factory;

public final class PlainObjectFactory implements Factory<PlainObject> {
  public static PlainObjectFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static PlainObject createInstance() {
    return new PlainObject();
  }

  @Override
  public PlainObject get() {
    return createInstance();
  }

  private static final class InstanceHolder {
    private static final PlainObjectFactory INSTANCE = new PlainObjectFactory();
  }
}
