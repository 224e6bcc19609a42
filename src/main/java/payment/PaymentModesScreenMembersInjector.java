package payment;

import payment.cart.SubmitCartService;
import app.payment.downtime.PaymentModesDowntimeRepository;
import executors.AppExecutors;
import injector.MembersInjector;

/**
 * Static setters used by Dagger to assign PaymentCartRepository fields directly. Those fields must
 * stay visible within this package.
 */
public final class PaymentModesScreenMembersInjector implements MembersInjector<PaymentCartRepository> {
  public static void injectDowntimeRepository(PaymentCartRepository instance,
      PaymentModesDowntimeRepository downtimeRepository) {
    instance.downtimeRepository = downtimeRepository;
  }

  public static void injectAppExecutors(PaymentCartRepository instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectHelper(PaymentCartRepository instance, SubmitCartService helper) {
    instance.helper = helper;
  }
}
