package config

/**
 * The "enabled" config value; equal to [ConfigFlag.ENABLED].
 */
object Enabled : ConfigFlag("enabled")
