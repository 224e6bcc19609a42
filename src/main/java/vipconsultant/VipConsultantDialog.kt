/*
 * Builds a two-button alert when the dialog is created. The title and message name the profile,
 * "Call" opens the phone dialer and "Later" dismisses. All of them are set before super.onCreate,
 * so the alert is built with them.
 */
package vipconsultant

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.zalvara.android.data.network.models.MiniProfileData

/**
 * Offers the VIP member a call with their consultant, who arranges the contact with the profile
 * [miniProfileData]. "Call" opens the dialer.
 */
class VipConsultantDialog(context: Context, private val miniProfileData: MiniProfileData) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null, empty or blank display name falls back to "this member", e.g. "  " gives "reach
        // out to this member".
        val name = miniProfileData.display_name?.takeIf { it.isNotBlank() } ?: "this member"
        setTitle("Your VIP consultant")
        setMessage("Your consultant can reach out to $name for you. Call your consultant now?")
        setButton(BUTTON_POSITIVE, "Call") { _, _ ->
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"))
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, else startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        setButton(BUTTON_NEGATIVE, "Later") { dialog, _ -> dialog.dismiss() }
        super.onCreate(savedInstanceState)
    }
}
