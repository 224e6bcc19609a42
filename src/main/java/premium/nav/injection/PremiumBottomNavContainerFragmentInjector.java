package premium.nav.injection;

import androidx.lifecycle.r0_2;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium_bottom_nav_container.fragment.PremiumBottomNavContainerFragment;

import jy.a_2;

public final class PremiumBottomNavContainerFragmentInjector implements a_2<PremiumBottomNavContainerFragment> {
  /**
   * Writes the field directly, so it must stay public; a null factory is stored as given.
   */
  public static void injectViewModelFactory(PremiumBottomNavContainerFragment instance,
      r0_2.b_2 viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreferenceHelper(PremiumBottomNavContainerFragment instance,
      AppPreferenceHelper preferenceHelper) {
    // Fills appPreferenceHelper; a later call overwrites it.
    instance.appPreferenceHelper = preferenceHelper;
  }
}
