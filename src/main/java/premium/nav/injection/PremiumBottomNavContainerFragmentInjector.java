/*
 * Static setters that place a ViewModelProvider.Factory and an AppPreferenceHelper into the fields
 * of an already created PremiumBottomNavContainerFragment. They create nothing and can be called
 * in either order.
 */
package premium.nav.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium_bottom_nav_container.fragment.PremiumBottomNavContainerFragment;


public final class PremiumBottomNavContainerFragmentInjector {
  public static void injectViewModelFactory(PremiumBottomNavContainerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreferenceHelper(PremiumBottomNavContainerFragment instance,
      AppPreferenceHelper preferenceHelper) {
    // The helper is stored in the field appPreferenceHelper.
    instance.appPreferenceHelper = preferenceHelper;
  }
}
