package app.chat.dialog

/**
 * Process-wide facts about this app launch; [appLaunchTime] is when the process started, so
 * launch-to-screen durations can be measured from it.
 */
object DeviceIdentityHolder {
    @JvmStatic
    var appLaunchTime: Long = System.currentTimeMillis()

    /** The Firebase app instance id of this install, once known. */
    @JvmStatic
    var appInstanceId: String? = null
        private set

    @JvmStatic
    fun storeAppInstanceId(id: String?) {
        appInstanceId = id
    }
}
