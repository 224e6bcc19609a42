package profiledetail

import android.app.Activity
import android.content.DialogInterface
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog

/**
 * Builds the block dialog and the extras of the block and report-misuse screens.
 */
object BlockReportHelper {

    /** Extras of the report-misuse screen for a report. */
    @JvmStatic
    fun getReportExtras(params: ReportParams): Map<String, String> = extras(params, "report_misuse")

    /** Extras of the report-misuse screen, or of the block action, for a block. */
    @JvmStatic
    fun getBlockExtras(params: ReportParams): Map<String, String> = extras(params, "block")

    /**
     * The block confirmation dialog; its checkbox lets the member report the profile too.
     * [cancelListener] is told when the member cancels.
     */
    @JvmStatic
    fun createBlockDialog(
        activity: Activity,
        cancelListener: DialogInterface.OnClickListener?,
        listener: BlockDialogListener
    ): AlertDialog.Builder {
        val reportAlso = CheckBox(activity).apply { text = "Also report this profile" }
        return AlertDialog.Builder(activity)
            .setTitle("Are you sure you want to Block this profile?")
            .setView(reportAlso)
            .setNegativeButton("CANCEL", cancelListener)
            .setPositiveButton("OK") { _, _ -> listener.onResult(reportAlso.isChecked) }
    }

    private fun extras(params: ReportParams, fromAction: String) = mapOf(
        "profile_name" to params.profileName,
        "from_action" to fromAction,
        "block_misuse_status" to "report_misuse"
    )
}
