package registration.injection;

import app.registration.usecase.RegistrationUseCase;

import com.zalvara.android.feature.registration.presentation.registration_page1_1.activity.RegistrationPage1Activity;

import guest.GuestRepository;


public final class RegistrationPage1ActivityInjector {
  /**
   * Each method only sets a public field on the activity; calling twice keeps the last value, and
   * null is stored as given.
   */
  public static void injectRegistrationUseCase(RegistrationPage1Activity instance,
      RegistrationUseCase registrationUseCase) {
    instance.registrationUseCase = registrationUseCase;
  }

  public static void injectGuestRepository(RegistrationPage1Activity instance, GuestRepository guestRepository) {
    instance.guestRepository = guestRepository;
  }
}
