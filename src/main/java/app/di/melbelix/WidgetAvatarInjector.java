package app.di.melbelix;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.ui.bulk_interest.ui.listing.widgets.WidgetAvatar;

import jy.a_2;

public final class WidgetAvatarInjector implements a_2<WidgetAvatar> {
  public static void injectPreferenceHelper(WidgetAvatar instance, IPreferenceHelper preferenceHelper) {
                // Direct write, so preferenceHelper must be public. A null value is stored without
                // a check.
                instance.preferenceHelper = preferenceHelper;
              }
}
