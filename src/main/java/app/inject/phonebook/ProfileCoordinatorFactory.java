/*
 * Acts as a Dagger Factory that returns a new PhonebookEventJourneyFactory on each get() call,
 * built with no arguments. The factory itself is a single instance, held in a nested class and
 * created when getInstance() is first called.
 */
package app.inject.phonebook;

import dagger.internal.Factory;

public final class ProfileCoordinatorFactory implements Factory<PhonebookEventJourneyFactory> {
  public static ProfileCoordinatorFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static PhonebookEventJourneyFactory createInstance() {
    return new PhonebookEventJourneyFactory();
  }

  @Override
  public PhonebookEventJourneyFactory get() {
    return createInstance();
  }

  private static final class InstanceHolder {
    private static final ProfileCoordinatorFactory INSTANCE = new ProfileCoordinatorFactory();
  }
}
