package config

/**
 * A remote-config parameter, by its [key]. The known keys are members of the companion and of the
 * key groups ([ConfigKeys], [MalePaConfigKeys], [MalePaKey]).
 */
open class ConfigKey(val key: String) {

    override fun equals(other: Any?): Boolean = other is ConfigKey && other.key == key

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = key

    companion object {
        /** Whether the verify-phone (GalraVo) layer may be shown after a connect. */
        @JvmField
        val allowGalraVo = ConfigKey("allow_galra_vo")
    }
}
