package config

/**
 * A remote-config value as read by [AppSettings]. Values compare by their text, ignoring case, so
 * a value read from the config equals the constant of the same text. Used on its own, `ConfigFlag`
 * is the "enabled" value.
 */
open class ConfigFlag(val value: String) {

    override fun equals(other: Any?): Boolean = other is ConfigFlag && other.value.equals(value, ignoreCase = true)

    override fun hashCode(): Int = value.lowercase().hashCode()

    override fun toString(): String = value

    companion object : ConfigFlag("enabled") {
        @JvmField
        val ENABLED = ConfigFlag("enabled")

        /** Same value as [ENABLED]. */
        @JvmStatic
        val enabled: ConfigFlag
            get() = ENABLED

        /** The male PA flow. */
        @JvmField
        val MALE = ConfigFlag("male")
    }
}
