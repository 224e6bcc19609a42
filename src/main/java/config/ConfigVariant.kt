package config

/**
 * The "variant" value of a variant parameter such as [ConfigKeys]: the member is in the variant
 * that gets the request card.
 */
object ConfigVariant : ConfigFlag("variant")
