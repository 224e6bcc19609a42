package itsamatch

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.ui.matches.revamp.data.ShowPremiumItsAMatch
import com.zalvara.android.ui.monetization_of_accept.premium.ItsAMatchPremiumActivity

/**
 * Opens the "It's a match" celebration screens.
 */
object ItsAMatchNavigator {

    /** Opens the premium celebration for the accepted profile of [request]. */
    @JvmStatic
    fun show(activity: AppCompatActivity, request: ShowPremiumItsAMatch) {
        val intent = Intent(activity, ItsAMatchPremiumActivity::class.java)
            .putExtra(ItsAMatchPremiumActivity.EXTRA_NAME, request.input.display_name)
            .putExtra(ItsAMatchPremiumActivity.EXTRA_IMAGE, request.input.image_path)
            .putExtra(ItsAMatchPremiumActivity.EXTRA_PROFILE_ID, request.input.memberlogin)
        activity.startActivity(intent)
    }
}
