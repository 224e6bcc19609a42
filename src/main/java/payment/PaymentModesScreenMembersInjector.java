package payment;

import payment.cart.SubmitCartService;
import app.payment.downtime.PaymentModesDowntimeRepository;
import executors.AppExecutors;
import injector.MembersInjector;

/**
 * Static setters used by Dagger to assign PaymentModesScreen fields directly. Those fields must
 * stay visible within this package.
 */
public final class PaymentModesScreenMembersInjector implements MembersInjector<PaymentModesScreen> {
  public static void injectPresenter(PaymentModesScreen instance,
      PaymentModesDowntimeRepository presenter) {
    instance.presenter = presenter;
  }

  public static void injectTracker(PaymentModesScreen instance, AppExecutors tracker) {
    instance.tracker = tracker;
  }

  public static void injectHelper(PaymentModesScreen instance, SubmitCartService helper) {
    instance.helper = helper;
  }
}
