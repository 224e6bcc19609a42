package com.zalvara.android.ui.chat.meet

/** The member's login to the call service, as its sign-up returns it. */
data class ZalvaraMeetLoginCredentials(val userName: String, val password: String)

/** The app's project on the call service. */
class ZalvaraMeetProjectDetails {
    /** The member's login there, as the app keeps it. */
    data class Credentials(val userName: String, val password: String)
}
