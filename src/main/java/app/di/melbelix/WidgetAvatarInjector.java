/*
 * Sets the preferenceHelper field of a WidgetAvatar by assigning the given IPreferenceHelper
 * directly.
 */
package app.di.melbelix;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.ui.bulk_interest.ui.listing.widgets.WidgetAvatar;


public final class WidgetAvatarInjector {
  public static void injectPreferenceHelper(WidgetAvatar instance, IPreferenceHelper preferenceHelper) {
                instance.preferenceHelper = preferenceHelper;
              }
}
