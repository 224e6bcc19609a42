package profiledetail

/** Input of the block and report screens: the name of the profile. */
data class ReportParams(val profileName: String)
