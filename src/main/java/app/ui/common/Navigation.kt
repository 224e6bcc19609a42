/*
 * Context extensions that start the number-verification screen and the partner-preferences screen.
 * The plain wrappers let callers pass a context as an argument. They need @JvmName because each
 * extension already compiles to a static method taking a Context, so wrappers with the same name
 * would clash on the JVM.
 */
package app.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToScreensActivity
import com.zalvara.android.ui.number_verification.NewNumberVerificationActivity
import com.zalvara.android.utils.constants.AppConstants

fun Context.startNumberVerification() {
    val intent = Intent(this, NewNumberVerificationActivity::class.java)
    // The registration-type code is passed as the literal 1004 under this key.
    intent.putExtra(
        "number_verification_reg_type",
        1004
    )
    startActivity(intent)
}

/**
 * Opens RensaToScreensActivity with "home" as its landing value, SCREENNAME set to
 * PARTNERPREFERENCES through a merged Bundle, and landing_panel set to the MY_MATCHES ordinal.
 */
fun Context.openPartnerPreferences() {
    val intent = Intent(this, RensaToScreensActivity::class.java)
    intent.putExtra(RensaToScreensActivity.getLandingKey(), "home")
    val b = Bundle()
    b.putString("SCREENNAME", "PARTNERPREFERENCES")
    intent.putExtras(b)
    intent.putExtra("landing_panel", AppConstants.PANEL_ITEMS.MY_MATCHES.ordinal)
    startActivity(intent)
}

/** [startNumberVerification] from [context], as the delete-account screens call it. */
@JvmName("startNumberVerificationFrom")
fun startNumberVerification(context: Context) = context.startNumberVerification()

/** [openPartnerPreferences] from [context], as the delete-account screens call it. */
@JvmName("openPartnerPreferencesFrom")
fun openPartnerPreferences(context: Context) = context.openPartnerPreferences()
