package upsell

import android.content.Context
import com.zalvara.android.data.preference.PreferenceUtil

/**
 * The footer line of the upgrade upsell dialogs: the upgrade message last received with the
 * app-launch banners; null when none was received.
 */
fun Context.getFooterUpsellDialog(): String? =
    PreferenceUtil.getInstance(this).getPreference("upgrade_message")?.takeIf { it.isNotBlank() }
