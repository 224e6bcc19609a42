/*
 * Assigns a ViewModelProvider.Factory to an EmiPlansActivity's viewModelFactory field; the
 * activity sees the factory only after this runs.
 */
package app.di.injectors;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_plans.EmiPlansActivity;


public final class EmiPlansActivityInjector {
  public static void injectViewModelFactory(
      EmiPlansActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
