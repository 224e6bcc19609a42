package config

/**
 * The male-PA request-flow switch: when enabled, accepted and reminded profiles get the request
 * card in place of the connect card.
 */
object MalePaKey : ConfigKey("male_pa_request_flow")
