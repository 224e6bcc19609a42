package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * Dialog listing the verifications a profile has done (phone, ID...), worded for the profile's
 * gender.
 */
class VerificationListDialog(
    private val context: Context,
    private val gender: String,
    private val verifications: List<String>
) {
    fun show() {
        val pronoun = if (gender.equals(GenderEnum.MALE.name, ignoreCase = true)) "He" else "She"
        AlertDialog.Builder(context)
            .setTitle("$pronoun has verified")
            .setItems(verifications.toTypedArray(), null)
            .setPositiveButton("OK", null)
            .show()
    }
}
