package profiledetail

/** Answer of the block dialog: [reportAlso] is true when the member also wants to report. */
interface BlockDialogListener {
    fun onResult(reportAlso: Boolean)
}
