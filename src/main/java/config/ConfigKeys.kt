package config

/**
 * The GalraVo (male PA) parameters. Used as a key itself, it is the GalraVo variant parameter that
 * picks the male-PA CTAs.
 */
object ConfigKeys : ConfigKey("galra_vo_variant") {
    /** Whether male members get the PA (WhatsApp) CTA. */
    @JvmField
    val ALLOW_MALE_PA = ConfigKey("allow_male_pa")

    /** Which PA flow runs; [ConfigFlag.MALE] for the male flow. */
    @JvmField
    val PA_FLOW = ConfigKey("pa_flow")

    /** Whether the GalraVo feature is allowed for the member. */
    @JvmField
    val Allowed = ConfigKey("galra_vo_allowed")
}
