/*
 * Builds the block confirmation dialog and the tracking parameter maps for the block and
 * report-misuse actions. The dialog is returned as a Builder, so the caller must create and show
 * it.
 */
package app.chat.block

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.zalvara.android.data.preference.PreferenceManager
import com.telishaadi.android.R

object ReportMisuseDialog {
    fun createBlockDialog(
        context: Context,
        cancelListener: DialogInterface.OnClickListener?,
        listener: BooleanClickListener
    ): AlertDialog.Builder {
        val dialog = AlertDialog.Builder(context, R.style.MyDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.block_dialog, null, true)
        // The title embeds the value from PreferenceManager.getHimHerPartner for the current
        // context.
        dialog.setTitle("Are you sure you want to Block ${PreferenceManager.getHimHerPartner(context)}?")
        dialog.setView(view)
        val box = view.findViewById<CheckBox>(R.id.chk_report_misuse)
        dialog.setNegativeButton("CANCEL", cancelListener)
        dialog.setPositiveButton("OK") { di, i ->
            listener.setConfirmed(box.isChecked)
            listener.onClick(di, i)
        }

        return dialog
    }

    private fun buildReportParams(reportMisuseInput: BlockRequest, fromAction: String): Map<String, String> {
        // Both public getters set block_misuse_status to "report_misuse", so only from_action
        // differs. For example, getBlockParams gives from_action "block".
        return mapOf(
            "profile_name" to reportMisuseInput.profileName,
            "from_action" to fromAction,
            "block_misuse_status" to "report_misuse",
        )
    }
    fun getBlockParams(reportMisuseInput: BlockRequest): Map<String, String> {
        return buildReportParams(reportMisuseInput, "block")
    }
    fun getReportMisuseParams(reportMisuseInput: BlockRequest) =
        buildReportParams(reportMisuseInput, "report_misuse")
}
