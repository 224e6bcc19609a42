package config

/**
 * The "enabled" config value for switches such as [MalePaKey]; equal to [ConfigFlag.ENABLED].
 */
object EnabledFlag : ConfigFlag("enabled")
