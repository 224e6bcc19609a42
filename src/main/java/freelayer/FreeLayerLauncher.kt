package freelayer

import android.content.Context
import android.content.Intent
import app.chat.dialog.EventJourney
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import javax.inject.Inject

/**
 * The free layer: the upgrade screen a free member sees after a connect, at most once a day.
 */
class FreeLayerLauncher @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    /** Free members who have not seen the layer today. */
    fun shouldLaunch(): Boolean {
        val premium = preferenceUtil.getPreference("logger_premium").equals("true", ignoreCase = true)
        return !premium && preferenceUtil.getPreferenceLong(KEY_LAST_SHOWN) != today()
    }

    /** Opens the plans for [profileId] and remembers that the layer was shown today. */
    fun launch(context: Context, profileId: String, eventJourney: EventJourney) {
        preferenceUtil.setPreference(KEY_LAST_SHOWN, today())
        val intent = Intent(context, PaymentPlansActivity::class.java)
            .putExtra("source", eventJourney.source)
            .putExtra("profile_id", profileId)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun today(): Long = System.currentTimeMillis() / DAY_MS

    private companion object {
        const val KEY_LAST_SHOWN = "free_layer_last_shown_day"
        const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
