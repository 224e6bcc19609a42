package app.chat.block

/**
 * Input of the block and report-misuse screens: the name of the profile being blocked or
 * reported.
 */
data class BlockRequest(val profileName: String)
