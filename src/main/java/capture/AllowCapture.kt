package capture

/** Whether the location capture may run (for a request, or for its permission and settings results). */
fun interface AllowCapture {
    fun allows(request: CaptureRequest?): Boolean

    fun allows(): Boolean = allows(null)
}
