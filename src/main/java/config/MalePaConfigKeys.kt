package config

/**
 * The male-PA parameters. Used as a key itself, it is the male-PA switch.
 */
object MalePaConfigKeys : ConfigKey("male_pa") {
    /** Whether the verify-phone counter is synced and shown. */
    @JvmField
    val Counter = ConfigKey("male_pa_counter")
}
