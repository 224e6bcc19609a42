package consultant

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.zalvara.android.data.network.models.MiniProfileData

/**
 * Shown when the member wants the contact of a VIP profile: VIP members are reached through their
 * consultant, so it offers to call the consultant, which opens the dialer.
 */
class CallConsultantDialog(context: Context, private val profile: MiniProfileData) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        val name = profile.display_name?.takeIf { it.isNotBlank() } ?: "This member"
        setTitle("Talk to a consultant")
        setMessage("$name is a VIP member and is reached through a Zalvara consultant. Call the consultant now?")
        setButton(BUTTON_POSITIVE, "Call") { _, _ ->
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"))
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        setButton(BUTTON_NEGATIVE, "Not now") { dialog, _ -> dialog.dismiss() }
        super.onCreate(savedInstanceState)
    }
}
