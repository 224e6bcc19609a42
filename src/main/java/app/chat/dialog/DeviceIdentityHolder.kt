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

    /** This launch's id for the screen events: one random id per process. */
    @JvmStatic
    val launchId = LaunchId()

    class LaunchId {
        private val id = java.util.UUID.randomUUID().toString()

        fun uuid(): String = id
    }
}
