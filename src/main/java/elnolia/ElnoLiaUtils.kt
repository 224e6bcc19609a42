/*
 * Helpers for the stoppage flow: a fixed list of preference key names, text assembly for the
 * registration stoppage, and launchers for the payment referral screen and the registration
 * stoppage activity. clearPreferenceKeys removes each given key from a SharedPreferences file, so
 * it can take the list returned here.
 */
package elnolia

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.chat.dialog.EventJourney
import com.zalvara.android.data.network.models.dashboard.response.ElnoLiaStoppageInfo
import com.zalvara.android.ui.main.pay2stay.ElnoLiaRegStoppageActivity
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils

fun getElnoLiaKeys(): List<String> {
    return listOf(
        "pay_to_stay_time_left",
        "pay_to_stay_timer_count_down",
        "pay_to_stay_stoppage_calendar_text",
        "pay_to_stay_stoppage_main_text",
        "pay_to_stay_stoppage_description",
        "pay_to_stay_stoppage_cta_text",
        "pay_to_stay_strip_main_text",
        "pay_to_stay_strip_description",
        "pay_to_stay_strip_cta_text",
        "pay_to_stay_banner_image",
        "pay_to_stay_layer_color",
        "pay_to_stay_header_text",
        "pay_to_stay_stoppage_reg_description_highlight",
        "pay_to_stay_reg_stoppage_description",
        "pay_to_stay_strip",
        "pay_to_stay_payment_stoppage",
        "pay_to_stay_bucket"
    )
}

fun buildStoppageText(elnoLiaStoppageInfo: ElnoLiaStoppageInfo): String {
    return StringBuilder().apply {
        append(elnoLiaStoppageInfo.regStoppageInfo?.txt_1)
        // The newline follows formatted_text, so txt_1 and formatted_text share the first line and
        // txt_2 goes on the second; for example, "Get ", "7 days" and "free" give "Get 7 days"
        // then "free".
        append(elnoLiaStoppageInfo.regStoppageInfo?.formatted_text).append('\n')
        append(elnoLiaStoppageInfo.regStoppageInfo?.txt_2)
    }.toString()

}

fun openPaymentReferral(context: Context, paymentSource: String) {
    // paymentSource fills both the first and sixth EventJourney arguments, and the page name is
    // fixed.
    val eventJourney = EventJourney(paymentSource, "pay_to_stay_reg_stop_page", "", "", "", paymentSource, null, null)
    ZalvaraUtils.showPaymentActivityReferral(
        context,
        paymentSource,
        null,
        PaymentUtils.getPaymentReferralModel(eventJourney, "go_premium_now")
    )
}

fun openRegStoppageActivity(context: Context) {
    with(Intent(context, ElnoLiaRegStoppageActivity::class.java)) {
        // NO_HISTORY keeps the stoppage screen out of the back stack once the user leaves it.
        flags = this.flags or Intent.FLAG_ACTIVITY_NO_HISTORY
        context.startActivity(this)
    }
}

fun clearPreferenceKeys(preferences: SharedPreferences, keys: List<String>) {
    val editor = preferences.edit()
    for (field in keys) {
        editor.remove(field).apply()
    }
}
