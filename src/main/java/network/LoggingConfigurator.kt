/*
 * Makes Ktor's Logging feature record everything, including headers and bodies, for every request.
 */
package network

import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logging

internal object LoggingConfigurator {
    val instance = ::configure

    fun configure(config: Logging.Config) {
        config.level = LogLevel.ALL
    }
}
