/*
 * Acts as a Dagger Factory that creates a fresh SecondaryObject on each get() call, with no
 * arguments. The one factory instance is held in a nested holder class, so it is built only when
 * getInstance() first runs.
 */
package app.factory.secondary;

import dagger.internal.Factory;

public final class SecondaryObjectFactory implements Factory<SecondaryObject> {
  public static SecondaryObjectFactory getInstance() {
    return SecondaryInstanceHolder.INSTANCE;
  }

  public static SecondaryObject createInstance() {
    return new SecondaryObject();
  }

  @Override
  public SecondaryObject get() {
    return createInstance();
  }

  private static final class SecondaryInstanceHolder {
    private static final SecondaryObjectFactory INSTANCE = new SecondaryObjectFactory();
  }
}
