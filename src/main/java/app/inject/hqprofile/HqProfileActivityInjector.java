/*
 * Fills three fields of a ShowHQProfileActivity: a preference helper, an HqProfileDependency and a
 * ViewModelProvider.Factory. Each method assigns its argument to one field, with no null check,
 * and has no effect on the other fields, so the order of calls does not matter.
 */
package app.inject.hqprofile;

import androidx.lifecycle.ViewModelProvider;

import app.hqprofile.HqProfileDependency;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.feature.hq_profile.presentation.ShowHQProfileActivity;


public final class HqProfileActivityInjector {
  public static void injectPreferenceHelper(ShowHQProfileActivity instance,
      IPreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectDependency(ShowHQProfileActivity instance,
      HqProfileDependency hqProfileDependency) {
    instance.hqProfileDependency = hqProfileDependency;
  }

  public static void injectViewModelFactory(ShowHQProfileActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
