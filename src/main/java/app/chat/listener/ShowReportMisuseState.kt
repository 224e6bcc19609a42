package app.chat.listener

/**
 * Card state asking the host to open the report-misuse screen for [profileId]; [data] holds the
 * screen's extras.
 */
data class ShowReportMisuseState(
    val profileId: String,
    val data: Map<String, String>
) : ProfileCardState() {

    /** Same value as [data]. */
    val extras: Map<String, String> get() = data
}
