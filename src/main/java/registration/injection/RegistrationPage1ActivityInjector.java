/*
 * Writes a RegisterProfileUseCase and a GuestRepository into the fields of an existing
 * RegistrationActivity. The two setters are independent of each other.
 */
package registration.injection;

import app.registration.usecase.RegisterProfileUseCase;

import com.zalvara.android.ui.registration.RegistrationActivity;

import guest.GuestRepository;


public final class RegistrationPage1ActivityInjector {
  public static void injectRegistrationUseCase(RegistrationActivity instance,
      RegisterProfileUseCase registrationUseCase) {
    instance.registrationUseCase = registrationUseCase;
  }

  public static void injectGuestRepository(RegistrationActivity instance, GuestRepository guestRepository) {
    instance.guestRepository = guestRepository;
  }
}
